/*
 * Embedded content subtype for widgets with a type label and an empty Companion holder exposed as
 * one static instance.
 */
package de.dw.mobile.classic.data.content;

public final class Widget extends EmbeddedContent {

    public static final Companion Companion = new Companion();
    public static final String WIDGET_TYPE_LABEL = "Widget";

    public static final class Companion {
        private Companion() {
        }
    }
}
