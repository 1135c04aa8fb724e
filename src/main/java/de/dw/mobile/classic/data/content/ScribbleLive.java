package de.dw.mobile.classic.data.content;

import ha.c_2;

/**
 * The only field it adds to ExternalContent is a description text.
 */
public class ScribbleLive extends ExternalContent {

    public static final String SCRIBBLELIVE_TYPE_LABEL = "ScribbleLive";

    @c_2("description")
    private String mDescription;

    public String getDescription() {
        return mDescription;
    }
}
