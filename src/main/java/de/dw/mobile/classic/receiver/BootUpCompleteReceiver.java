package de.dw.mobile.classic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import refresh.ListRefresher;

import di.ServiceLocator;

/**
 * Triggers a refresh through the {@link ListRefresher} when the broadcast is received.
 */
public final class BootUpCompleteReceiver extends BroadcastReceiver {

    /**
     * The intent's action is not checked, so any broadcast delivered here starts a list refresh.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((ListRefresher) ServiceLocator.resolve(ListRefresher.class, null, null, 6, null)).refresh();
    }
}
