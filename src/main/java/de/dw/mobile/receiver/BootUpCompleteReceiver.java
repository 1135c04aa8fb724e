/*
 * On every broadcast it receives, it obtains an AlarmScheduler and asks it to reschedule alarms;
 * the intent's action and extras are not examined.
 */
package de.dw.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.dw.mobile.service.scheduling.AlarmScheduler;

public final class BootUpCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler scheduler = (AlarmScheduler) n.c.e.a.c(AlarmScheduler.class, null, null, 6, null);
        scheduler.rescheduleAlarms();
    }

}
