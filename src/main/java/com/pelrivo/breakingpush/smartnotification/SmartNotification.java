/*
 * Holds one posted notification. The constructor reads the push fields every kind shares, and
 * build() combines them with the subclass's small and big views into an Android notification.
 * performAction then reacts to the broadcasts that its PendingIntents send back through
 * SmartNotificationActionReceiver. Background image tasks fill in the views, and the notification
 * is re-posted through SmartNotificationManager once the last task ends. As the audio player's
 * listener, it swaps the image button between play and pause images and re-posts. showDetails,
 * mBigView and audioActive are changed by these callbacks and read on the next build.
 */
package com.pelrivo.breakingpush.smartnotification;

import org.apache.commons.lang3.StringUtils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.pelrivo.breakingpush.AppResourceIds;
import com.pelrivo.breakingpush.BreakingPush;
import com.pelrivo.breakingpush.NotificationEvent;
import com.pelrivo.breakingpush.NotificationType;
import com.pelrivo.breakingpush.mediaplayer.NotificationPlayerNew;
import com.pelrivo.breakingpush.utils.ImageUtils;
import com.pelrivo.breakingpush.utils.PushLog;

import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * A notification built from push data. It reads the fields all kinds share, builds the Android
 * notification from the small and big views of its kind, and handles the actions sent back through
 * SmartNotificationActionReceiver. Its image button is a play/stop control for the audio stream the
 * push names as image button data.
 */
public abstract class SmartNotification implements NotificationPlayerNew.PlayerListener {

    protected static final String TAG = "SmartNotification";
    /**
     * FLAG_IMMUTABLE is required for apps targeting Android 12 or later; FLAG_UPDATE_CURRENT lets
     * a matching PendingIntent take on new extras.
     */
    protected static final int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    private static final Random RANDOM = new Random();

    protected final Context context;
    protected final int id;
    protected final String serverID;
    protected String title;
    protected String message;
    protected final String deepLink;
    protected final String iconURL;
    protected final String customBigViewLayout;
    protected final String alertSound;
    protected final String btn1Text, btn1Ref, btn2Text, btn2Ref;
    protected final String imageButtonResource;
    protected final String imageButtonData;
    protected final String time;
    /**
     * Not final because HIDE_DETAILS turns it off after construction.
     */
    protected boolean showDetails;
    protected final boolean toggleDetails;
    protected final boolean showTime;
    protected final boolean showImageButton;
    protected RemoteViews mSmallView;
    protected RemoteViews mBigView;

    private final String payload;
    private NotificationCompat.Builder builder;
    /**
     * Number of image tasks still loading; the notification is re-posted only when this count
     * returns to zero.
     */
    private int runningTasks;
    /**
     * True while the player is buffering or playing for this notification. It is package-visible
     * so that SmartNotificationManager.forget can stop the player.
     */
    boolean audioActive;

    protected SmartNotification(Context context, int id, Map<String, String> data) {
        this.context = context.getApplicationContext();
        this.id = id;
        serverID = data.get(NotificationConstants.DATA_KEY_PUSH_ID);
        title = data.get(NotificationConstants.DATA_KEY_TITLE);
        message = data.get(NotificationConstants.DATA_KEY_MESSAGE);
        payload = data.get(NotificationConstants.DATA_KEY_PAYLOAD);
        deepLink = data.get(NotificationConstants.DATA_KEY_DEEP_LINK);
        iconURL = data.get(NotificationConstants.DATA_KEY_ICON);
        customBigViewLayout = data.get(NotificationConstants.DATA_KEY_BIG_VIEW_LAYOUT);
        alertSound = data.get(NotificationConstants.DATA_KEY_ALERT_SOUND);
        btn1Text = data.get(NotificationConstants.DATA_KEY_BUTTON1_TEXT);
        btn1Ref = data.get(NotificationConstants.DATA_KEY_BUTTON1_REF);
        btn2Text = data.get(NotificationConstants.DATA_KEY_BUTTON2_TEXT);
        btn2Ref = data.get(NotificationConstants.DATA_KEY_BUTTON2_REF);
        imageButtonResource = data.get(NotificationConstants.DATA_KEY_IMAGE_BUTTON);
        imageButtonData = data.get(NotificationConstants.DATA_KEY_IMAGE_BUTTON_DATA);
        // Defaults to true: an absent, empty or "yes" value shows details, and only "false" in any
        // letter case hides them.
        showDetails = !"false".equalsIgnoreCase(data.get(NotificationConstants.DATA_KEY_SHOW_DETAILS));
        // Boolean.parseBoolean is true only for "true" in any letter case, so an absent key means
        // false.
        toggleDetails = Boolean.parseBoolean(data.get(NotificationConstants.DATA_KEY_TOGGLE_DETAILS));
        showTime = Boolean.parseBoolean(data.get(NotificationConstants.DATA_KEY_SHOW_TIME));
        // An image URL alone or a stream alone is enough to show the button.
        showImageButton = StringUtils.isNotEmpty(imageButtonResource) || StringUtils.isNotEmpty(imageButtonData);
        // The posting time in the device's 12 or 24 hour format, fixed here so that later re-posts
        // keep the original time.
        time = DateFormat.getTimeFormat(this.context).format(new Date());
    }

    public abstract NotificationType getType();

    public abstract RemoteViews getBigView();

    public abstract boolean hasDetails();

    /** Null keeps the standard collapsed layout with title and message. */
    public RemoteViews getSmallView() {
        return mSmallView;
    }

    /** The push's payload (JSON), handed to the screen that opens the push as the "payload" extra. */
    public String getPayloadData() {
        return payload;
    }

    protected int getRandomRequestCode() {
        // Gives each PendingIntent a new request code so that intents with equal content do not
        // replace one another; values run from 0 to Integer.MAX_VALUE - 1.
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    protected void increamentRunningTasks() {
        runningTasks++;
    }

    protected void decreamentRunningTasks() {
        // The count never drops below zero, so an extra call cannot leave it negative.
        if (runningTasks > 0) runningTasks--;
    }

    /** The Android notification with the current views; the builder is made on the first call. */
    Notification build() {
        // The builder is made once, so the content intent, the delete intent and their request
        // codes stay the same across re-posts.
        if (builder == null) {
            builder = new NotificationCompat.Builder(context, SmartNotificationManager.CHANNEL_ID)
                    .setSmallIcon(AppResourceIds.drawable.push_ic_notification)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setGroup(SmartNotificationManager.GROUP_KEY)
                    .setContentIntent(getContentIntent())
                    .setDeleteIntent(getActionPendingIntent(NotificationEventInternal.DELETE, null));
        }
        // The views are set on every call because performAction and the image tasks change them
        // between posts.
        builder.setCustomContentView(getSmallView());
        builder.setCustomBigContentView(getBigView());
        return builder.build();
    }

    protected void updateNotificationSmallContentView() {
        // Has an effect only after the first build; the new view appears with the next build.
        if (builder != null) builder.setCustomContentView(mSmallView);
    }

    protected void updateNotificationBigContentView() {
        if (builder != null) builder.setCustomBigContentView(mBigView);
    }

    /**
     * The screen a tap opens: the push's deep link, else the app's "app://<package>/notification.open"
     * link, within this app; the launch screen when no activity takes the link. Null without either.
     */
    protected Intent getOpenIntent() {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.isNotEmpty(deepLink) ? deepLink : "app://" + pkg + "/notification.open"));
        // Limits resolution to this app's own activities.
        intent.setPackage(pkg);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) return null;
        }
        return putPushExtras(intent);
    }

    private Intent putPushExtras(Intent intent) {
        intent.putExtra(BreakingPush.EXTRA_KEY_PUSH_ID, serverID);
        intent.putExtra(BreakingPush.EXTRA_KEY_TITLE, title);
        intent.putExtra(BreakingPush.EXTRA_KEY_MESSAGE, message);
        intent.putExtra("payload", getPayloadData());
        // Needed because performAction starts the activity from the application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * From Android 12 on, for apps targeting it, a tap opens the screen directly (no activity start
     * from a receiver); before that it goes as NOTIFICATION_CLICK through the action receiver.
     */
    private PendingIntent getContentIntent() {
        // Both the device and the app's target SDK must be Android 12 or later. An app targeting
        // Android 11 on an Android 12 device still goes through the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && BreakingPush.getInstance().getAppTargetSdk() >= Build.VERSION_CODES.S) {
            Intent open = getOpenIntent();
            return open == null ? null : PendingIntent.getActivity(context, getRandomRequestCode(), open, pendingIntentFlags);
        }
        return getActionPendingIntent(NotificationEventInternal.NOTIFICATION_CLICK, null);
    }

    protected PendingIntent getActionPendingIntent(NotificationEventInternal event, String actionData) {
        Intent intent = new Intent(context, SmartNotificationActionReceiver.class);
        // For id 12345001, a dismiss sends the action "DELETE.12345001". The id in the action
        // keeps each notification's intents apart, and the "id" extra lets the receiver find the
        // notification.
        intent.setAction(event.name() + "." + id);
        intent.putExtra("id", id);
        intent.putExtra("action_data", actionData);
        return PendingIntent.getBroadcast(context, getRandomRequestCode(), intent, pendingIntentFlags);
    }

    /** A button opens its reference (a link) with the push extras. */
    protected PendingIntent getPendingIntentForButtonRef(String ref) {
        // The ref is parsed as a URI and carries the same push extras as a tap.
        Intent intent = putPushExtras(new Intent(Intent.ACTION_VIEW, Uri.parse(ref)));
        return PendingIntent.getActivity(context, getRandomRequestCode(), intent, pendingIntentFlags);
    }

    public void performAction(NotificationEventInternal event, String data) {
        SmartNotificationManager manager = SmartNotificationManager.getInstance(context);
        switch (event) {
            case DELETE:
                // The system has already removed the notification, so it is only forgotten, not
                // cancelled.
                manager.forget(id);
                report(NotificationEvent.DISMISSED);
                break;
            case HIDE_DETAILS:
                showDetails = false;
                // Cleared so that the next build takes a big view from getBigView, with
                // showDetails now false.
                mBigView = null;
                manager.notify(context, this);
                break;
            case IMAGE_BUTTON_CLICK:
                // The data is the stream to play; with none, only the ACTION event is reported.
                if (StringUtils.isNotEmpty(data)) {
                    NotificationPlayerNew player = NotificationPlayerNew.getInstance(context);
                    // A tap toggles the audio: it stops the stream while audio is buffering or
                    // playing, and otherwise starts the stream with this notification as the
                    // listener.
                    if (audioActive) {
                        player.stop(null);
                    } else {
                        player.init(context);
                        player.play(data, this);
                    }
                }
                report(NotificationEvent.ACTION);
                break;
            default: // a tap, and video or collage taps with no target of their own
                Intent open = getOpenIntent();
                if (open != null) {
                    context.startActivity(open);
                }
                // After a tap the notification is cancelled and forgotten, whether or not a screen
                // was opened.
                manager.remove(context, id);
                report(NotificationEvent.OPENED);
        }
    }

    private void report(NotificationEvent event) {
        BreakingPush.getInstance().notifyListener(getType(), getPayloadData(), event, title, message);
    }

    /** Shows the audio state on the image button: pause while the stream plays or loads, else play. */
    private void showAudioState(boolean active) {
        audioActive = active;
        // Without a big view, only the flag is stored and the notification is not re-posted.
        if (mBigView != null) {
            mBigView.setImageViewResource(AppResourceIds.id.image_button, active ? AppResourceIds.drawable.push_ic_pause : AppResourceIds.drawable.push_ic_play);
            // notify re-posts only while the notification is still registered, so callbacks that
            // arrive after removal have no visible effect.
            SmartNotificationManager.getInstance(context).notify(context, this);
        }
    }

    @Override
    public void onStreamBuffering() { showAudioState(true); }

    @Override
    public void onStreamStart() { showAudioState(true); }

    @Override
    public void onStreamPause() { showAudioState(false); }

    @Override
    public void onStreamComplete() { showAudioState(false); }

    @Override
    public void onStreamStop() { showAudioState(false); }

    @Override
    public void onAudioTrackCreated(AudioTrack audioTrack) {}

    @Override
    public void onMetaDataUpdate(String bitrate, String root) {}

    @Override
    public void onStreamError(Exception code) {
        PushLog.w(TAG, "Audio stream failed: " + code);
        // An error resets the button to the play image and marks the audio inactive.
        showAudioState(false);
    }

    /** Re-posts once the last running image task is done. */
    private void taskDone() {
        decreamentRunningTasks();
        // With two tasks running, the first to finish lowers the count to one, and the second
        // triggers the single re-post.
        if (runningTasks == 0) {
            SmartNotificationManager.getInstance(context).notify(context, this);
        }
    }

    /** Loads the icon from iconURL into the big view. */
    public class putIconTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            // The params passed to execute are not read; the URL comes from the field.
            return ImageUtils.fetchNotificationImage(iconURL);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread. The view is left unchanged if loading failed
            // or the big view was cleared in the meantime.
            if (bitmap != null && mBigView != null) {
                mBigView.setImageViewBitmap(AppResourceIds.id.notification_icon, bitmap);
            }
            // Called even when nothing loaded. Each task must therefore be counted with
            // increamentRunningTasks before it runs, because that count holds back the re-post
            // until every task has ended.
            taskDone();
        }
    }

    /** Loads the image button's picture from imageButtonResource into the big view. */
    public class putImageButton extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            return ImageUtils.fetchNotificationImage(imageButtonResource);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && mBigView != null) {
                mBigView.setImageViewBitmap(AppResourceIds.id.image_button, bitmap);
            }
            taskDone();
        }
    }
}
