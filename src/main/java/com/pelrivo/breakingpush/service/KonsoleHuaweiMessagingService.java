/*
 * Receives push events from the HMS push library. A new token is forwarded to the BreakingPush
 * singleton. An incoming message is logged, and its key-value data is then posted to the main
 * thread, where SmartNotificationManager builds a notification from it. That happens only when
 * ConfigurationManager reports at least one subscribed channel; otherwise the message is dropped
 * with a warning. The send-error, token-error and message-sent callbacks only defer to the base
 * class.
 */
package com.pelrivo.breakingpush.service;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.pelrivo.breakingpush.BreakingPush;
import com.pelrivo.breakingpush.ConfigurationManager;
import com.pelrivo.breakingpush.smartnotification.SmartNotificationManager;
import com.pelrivo.breakingpush.utils.PushLog;

import java.util.Map;

public class KonsoleHuaweiMessagingService extends HmsMessageService {

    private final static String TAG = "KonsoleHuaweiMessagingService";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each refreshed token is handed to the shared BreakingPush instance; this service keeps
        // no copy of it.
        BreakingPush.getInstance().onTokenRefresh(token);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        super.onSendError(msgId, e);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        PushLog.d(BreakingPush.TAG, "onMessageReceived - From: " + remoteMessage.getFrom());

        // The raw payload string is checked only to gate the debug log; the map used for the
        // notification is read separately below.
        if (remoteMessage.getData().length() > 0) {
            PushLog.d(BreakingPush.TAG, "onMessageReceived - Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            PushLog.d(TAG, "onMessageReceived - Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // The data map is read on the service's thread and held in a final local so the posted
        // Runnable can capture it.
        final Map data = remoteMessage.getDataOfMap();


        // Notification work is posted to the main looper, so it runs after this callback has
        // returned rather than inside it.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {

                        BreakingPush bp = BreakingPush.getInstance();
                        // The application context is set on the singleton for every message,
                        // before any notification work below.
                        bp.setContext(getApplicationContext());

                        // This call comes before the subscription check, so the manager is
                        // obtained even when the message is then ignored.
                        SmartNotificationManager.getInstance(getApplicationContext());

                        // With zero subscribed channels the size is 0, so the else branch logs a
                        // warning and no notification is built.
                        if (ConfigurationManager.getInstance().getAllSubscribedChannels().size() > 0) {
                            SmartNotificationManager.getInstance(getApplicationContext())
                                    .createNotificationFromData(getApplicationContext(), data, -1);
                        } else {
                            PushLog.w(TAG, "onMessageReceived - Message received but ignored because device is not subscribed to any channel");
                        }

                    }
                }
        );
    }

}
