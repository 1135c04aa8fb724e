package de.dw.mobile.classic.data.detailpage;

import ha.c_2;

/**
 * Holds only a subject name, which stays null until assigned.
 */
public class DWSubject {
    @c_2("name")
    private String mName;

    public String getName() {
        return mName;
    }
}
