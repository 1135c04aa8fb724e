/*
 * Serializable subject entry of a detail page whose name Gson reads from the "name" key.
 */
package de.dw.mobile.classic.data.detailpage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DWSubject implements Serializable {
    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }
}
