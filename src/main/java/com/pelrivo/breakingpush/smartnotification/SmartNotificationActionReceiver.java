/*
 * Handles broadcasts from notification actions by taking the event type from the action string's
 * prefix before the first dot, reading the notification id and action data extras, and passing
 * them to the notification manager. After a delete or click, it also asks the manager to remove an
 * empty group notification. Any failure is logged rather than rethrown.
 */
package com.pelrivo.breakingpush.smartnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrivo.breakingpush.utils.PushLog;

/**
 * This class handles the notification action
 */
public class SmartNotificationActionReceiver extends BroadcastReceiver {

    public static final String TAG = SmartNotificationActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Context actionContext = context.getApplicationContext();
            String action = intent.getAction();
            // The action "DELETE.x" yields DELETE. A missing dot makes substring throw, and an
            // unknown name makes valueOf throw; the catch below logs both.
            NotificationEventInternal notificationEventInternal = NotificationEventInternal.valueOf(action.substring(0, action.indexOf(".")));

            // The id is -1 when the intent has no "id" extra.
            int notificationId = intent.getIntExtra("id", -1);
            String actionData = intent.getStringExtra("action_data");
            PushLog.v(TAG, "onReceive - Notification ID: " + notificationId + " action: "+ notificationEventInternal + " actionData: " + actionData);

            SmartNotificationManager.getInstance(context).performAction(context, notificationId, notificationEventInternal, actionData);

            //deleting/clicking notification
            if (notificationEventInternal == NotificationEventInternal.DELETE ||
                    notificationEventInternal == NotificationEventInternal.NOTIFICATION_CLICK) {
                SmartNotificationManager.getInstance(context).removeGroupNotificationIfEmpty(actionContext);
            }
        } catch (Exception e) {
            PushLog.w(TAG, "Error while creating action. message : " + e.getMessage());
        }
    }
}
