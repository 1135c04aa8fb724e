/*
 * ScribbleLive kind of external content, adding one description field that Gson reads from the
 * "description" key.
 */
package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.SerializedName;

public class ScribbleLive extends ExternalContent {

    public static final String SCRIBBLELIVE_TYPE_LABEL = "ScribbleLive";

    @SerializedName("description")
    private String mDescription;

    public String getDescription() {
        return mDescription;
    }
}
