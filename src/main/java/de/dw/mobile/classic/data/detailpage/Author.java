/*
 * Author entry of a detail page whose name Gson reads from the "name" key.
 */
package de.dw.mobile.classic.data.detailpage;

import com.google.gson.annotations.SerializedName;

public class Author {
    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }
}
