/*
 * External content item, marked by the label in SCRIBBLELIVE_TYPE_LABEL, that adds a description
 * string readable through getDescription.
 */
package de.dw.mobile.data.content;

import f.b.d.x.c;

public class ScribbleLive extends ExternalContent
{

    public static final String SCRIBBLELIVE_TYPE_LABEL = "ScribbleLive";

    @c("description")
    private String             mDescription;

    public String getDescription()
    {
        return mDescription;
    }

}
