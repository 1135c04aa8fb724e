/*
 * Embedded content type with a WIDGET_TYPE_LABEL constant and a stateless Companion singleton,
 * whose public constructor only forwards to the private one.
 */
package de.dw.mobile.data.content;

import j.a0.c.d;

public final class Widget extends EmbeddedContent
{

    public static final String WIDGET_TYPE_LABEL = "Widget";

    public static final Companion Companion = new Companion(null);

    public static final class Companion
    {
        private Companion()
        {
        }

        public Companion(d marker)
        {
            this();
        }
    }

}
