package de.dw.mobile.classic.data.detailpage;

import com.google.gson.annotations.SerializedName;

/**
 * Holds only a subject name, which stays null until assigned.
 */
public class DWSubject {
    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }
}
