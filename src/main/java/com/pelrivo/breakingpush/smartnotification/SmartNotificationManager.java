/*
 * Creates, posts and tracks smart notifications. createNotificationFromData picks a kind from the
 * data, registers the notification in the map by id and posts it, then plays its alert sound and
 * reports RECEIVED. Receiver actions arrive through performAction and go to the registered
 * notification, which may call back into notify, remove or forget. The map is the record of live
 * notifications: notify refuses anything not in it, so removing an entry stops later re-posts.
 * While two or more group members are showing, each post also posts a group summary.
 */
package com.pelrivo.breakingpush.smartnotification;

import org.apache.commons.lang3.StringUtils;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pelrivo.breakingpush.AppResourceIds;
import com.pelrivo.breakingpush.BreakingPush;
import com.pelrivo.breakingpush.NotificationEvent;
import com.pelrivo.breakingpush.NotificationType;
import com.pelrivo.breakingpush.R;
import com.pelrivo.breakingpush.mediaplayer.NotificationPlayerNew;
import com.pelrivo.breakingpush.utils.PushLog;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns push data into smart notifications, posts them in one group (with a summary once there are
 * two) and passes the actions of the receiver to the notification they belong to.
 */
public final class SmartNotificationManager {

    public static final String TAG = "SmartNotificationManager";
    public static final String CHANNEL_ID = "breaking_push";
    static final String GROUP_KEY = "com.pelrivo.breakingpush.PUSHES";
    /**
     * Fixed id of the group summary, far above the ids NEXT_ID hands out, so that countPosted can
     * leave the summary out.
     */
    private static final int GROUP_SUMMARY_ID = 0x7ffffff0;
    /**
     * Starts from the clock's seconds modulo 100000, times 1000. At a clock second ending in
     * 12345, the first id is 12345001, and ids then rise by one.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000) * 1000);

    private static SmartNotificationManager instance;

    /** The notifications posted and not yet removed, by id. */
    private final Map<Integer, SmartNotification> notifications = new ConcurrentHashMap<>();

    private SmartNotificationManager() {}

    /**
     * A single shared instance; the context argument is not used.
     */
    public static synchronized SmartNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new SmartNotificationManager();
        }
        return instance;
    }

    /**
     * Builds the notification of the type the data names (text when it names none) and posts it; a
     * requestCode of -1 takes a new id. An alert sound in the data is played at notification volume.
     */
    public SmartNotification createNotificationFromData(Context context, Map<String, String> data, int requestCode) {
        // A caller-given requestCode is used as it is and replaces any notification already stored
        // under that id.
        int id = requestCode != -1 ? requestCode : NEXT_ID.incrementAndGet();
        SmartNotification notification;
        switch (typeOf(data.get(NotificationConstants.DATA_KEY_TYPE))) {
            case CUSTOM1:
                notification = new CustomNotification(context, id, data);
                break;
            case COLLAGE:
                notification = new CollageNotification(context, id, data);
                break;
            case VIDEO:
                notification = new VideoNotification(context, id, data);
                break;
            default:
                notification = new TextOnlyNotification(context, id, data);
        }
        notifications.put(id, notification);
        notify(context, notification);
        // The alert sound plays through the shared player with no listener, so no notification
        // follows its state.
        if (StringUtils.isNotEmpty(notification.alertSound)) {
            NotificationPlayerNew player = NotificationPlayerNew.getInstance(context);
            player.init(context);
            player.play(notification.alertSound, null, true);
        }
        BreakingPush.getInstance().notifyListener(notification.getType(), notification.getPayloadData(), NotificationEvent.RECEIVED, notification.title, notification.message);
        return notification;
    }

    private static NotificationType typeOf(String type) {
        try {
            // A null type throws NullPointerException and "gallery" throws
            // IllegalArgumentException. Both are caught and give TEXT, while "video" gives VIDEO.
            return NotificationType.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (RuntimeException e) {
            return NotificationType.TEXT;
        }
    }

    /** Posts the notification's current state, unless it was removed meanwhile. */
    public void notify(Context context, SmartNotification notification) {
        // Compares by identity, not equality: a notification that was removed, or replaced under
        // the same id, is not posted again.
        if (notifications.get(notification.id) != notification) {
            return;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Creating a channel that already exists does no harm, so it happens on every post; it
        // needs the app's push_channel_name string.
        notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.push_channel_name)).build());
        try {
            notificationManager.notify(notification.id, notification.build());
            // The count includes the notification just posted, so the summary appears together
            // with the second member.
            if (countPosted(notificationManager) > 1) {
                notificationManager.notify(GROUP_SUMMARY_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(AppResourceIds.drawable.push_ic_notification)
                        .setGroup(GROUP_KEY).setGroupSummary(true).setAutoCancel(true).setOnlyAlertOnce(true).build());
            }
        } catch (SecurityException e) {
            // On Android 13 and later, posting without the notification permission can throw. The
            // failure is logged, and the map entry stays.
            PushLog.e(TAG, "notify - not allowed to post notifications: " + e.getMessage());
        }
    }

    /** Cancels the notification and forgets it. */
    public void remove(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
        // Forgetting after cancelling also stops any audio the notification is playing.
        forget(id);
    }

    /** Forgets a notification that is gone, stopping the audio it plays. */
    void forget(int id) {
        SmartNotification notification = notifications.remove(id);
        // A notification without active audio leaves the shared player alone.
        if (notification != null && notification.audioActive) {
            NotificationPlayerNew.getInstance(notification.context).stop(null);
        }
    }

    public void performAction(Context context, int id, NotificationEventInternal event, String data) {
        SmartNotification notification = notifications.get(id);
        if (notification == null) {
            // Happens for actions on a notification that was already removed, or one posted before
            // the process restarted, since the map lives only in memory.
            PushLog.w(TAG, "performAction - no notification " + id + " for " + event);
            return;
        }
        notification.performAction(event, data);
    }

    /** Cancels the group summary once no notification of the group is showing. */
    public void removeGroupNotificationIfEmpty(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Counts only group members, so the summary is cancelled once the last member is gone.
        if (countPosted(notificationManager) == 0) {
            notificationManager.cancel(GROUP_SUMMARY_ID);
        }
    }

    private static int countPosted(NotificationManagerCompat notificationManager) {
        int count = 0;
        for (StatusBarNotification posted : notificationManager.getActiveNotifications()) {
            // Matches by group key and leaves out the summary itself.
            if (GROUP_KEY.equals(posted.getNotification().getGroup()) && posted.getId() != GROUP_SUMMARY_ID) {
                count++;
            }
        }
        return count;
    }
}
