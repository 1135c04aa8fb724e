package de.dw.mobile.classic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarms.ListRefresher;

import locator.ServiceLocator;

/**
 * Triggers a refresh through the {@link ListRefresher} when the broadcast is received.
 */
public final class BootUpCompleteReceiver extends BroadcastReceiver {

    /**
     * The intent's action is not checked, so any broadcast delivered here starts a list refresh.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceLocator.get(ListRefresher.class).refresh();
    }
}
