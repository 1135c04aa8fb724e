package de.dw.mobile.classic.data;

import pf.c_2;

public final class BusProvider {

    /**
     * One bus instance for the whole process; getBus and post always use this same object.
     */
    private static c_2 sBus = new c_2();

    public static c_2 getBus() {
        return sBus;
    }

    public static void post(final Object message, final boolean sticky) {
        if (sticky) {
            sBus.m(message);
        } else {
            sBus.j(message);
        }
    }

    private BusProvider() {
        //To prevent to instantiate this class, put an empty private constructor here.
    }
}
