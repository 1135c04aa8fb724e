package de.dw.mobile.classic.data;

import org.greenrobot.eventbus.EventBus;

public final class BusProvider {

    /**
     * One bus instance for the whole process; getBus and post always use this same object.
     */
    private static EventBus sBus = new EventBus();

    public static EventBus getBus() {
        return sBus;
    }

    public static void post(final Object message, final boolean sticky) {
        if (sticky) {
            sBus.postSticky(message);
        } else {
            sBus.post(message);
        }
    }

    private BusProvider() {
        //To prevent to instantiate this class, put an empty private constructor here.
    }
}
