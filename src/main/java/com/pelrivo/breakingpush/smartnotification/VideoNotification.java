package com.pelrivo.breakingpush.smartnotification;

import org.apache.commons.lang3.StringUtils;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.pelrivo.breakingpush.AppResourceIds;
import com.pelrivo.breakingpush.BreakingPush;
import com.pelrivo.breakingpush.NotificationType;
import com.pelrivo.breakingpush.utils.ImageUtils;
import com.pelrivo.breakingpush.utils.PushLog;

import java.util.Map;

public class VideoNotification extends SmartNotification{

    private final String imageURL;
    private final String videoURL;
    private final String playerDeepLink;
    /**
     * Filled from the same title key as the payload; inside this class it hides any inherited
     * field named title.
     */
    private final String title;

    public VideoNotification(Context context, int requestCode, Map<String, String> data){
        super(context, requestCode, data);
        this.title =  data.get(NotificationConstants.DATA_KEY_TITLE);
        this.message = data.get(NotificationConstants.DATA_KEY_MESSAGE);
        this.imageURL= data.get(NotificationConstants.DATA_KEY_IMAGE_URL);
        this.videoURL = data.get(NotificationConstants.DATA_KEY_VIDEO_URL);
        this.playerDeepLink =
                "app://"
                        + context.getApplicationContext().getPackageName()
                        + "/"
                        + "videoplayer.fullscreen";
    }

    /**
     * Returns null when no activity handles the deep link, and callers then attach no play click
     * handler.
     */
    private PendingIntent getPlayVideoPendingIntent(){
        PendingIntent actionPendingIntent = null;
        Intent deepLinkIntent =
                new Intent(Intent.ACTION_VIEW);
        deepLinkIntent.setData(
                Uri.parse(playerDeepLink));

        // resolveActivity returns null when nothing matches the ACTION_VIEW intent for this URI.
        if(deepLinkIntent.resolveActivity(context.getPackageManager())==null){
            PushLog.w(
                    TAG,
                    "No Activity resolves to DeepLink ::" + deepLinkIntent + " Launching Content Intent instead!");
            return  actionPendingIntent;
        }

        // Apps targeting Android 12 may not start an activity from a receiver that a notification
        // tap triggered, so on this path the activity itself is the PendingIntent target.
        if (android.os.Build.VERSION.SDK_INT
                >= android.os.Build.VERSION_CODES.S && BreakingPush.getInstance().getAppTargetSdk()
                >= android.os.Build.VERSION_CODES.S) {

            Intent playVideoIntent =
                    new Intent(Intent.ACTION_VIEW);
            playVideoIntent.setData(Uri.parse(playerDeepLink));
            playVideoIntent.putExtra(BreakingPush.EXTRA_KEY_PUSH_ID, serverID);
            playVideoIntent.putExtra(BreakingPush.EXTRA_KEY_TITLE, title);
            playVideoIntent.putExtra(BreakingPush.EXTRA_KEY_MESSAGE, message);
            playVideoIntent.putExtra("videoURL", videoURL);
            playVideoIntent.putExtra("payload", getPayloadData());
            playVideoIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);

            actionPendingIntent = PendingIntent.getActivity(
                    context,
                    getRandomRequestCode(),
                    playVideoIntent,
                    pendingIntentFlags);

            // This only logs; the null is returned as-is and the callers skip the click handlers.
            if(actionPendingIntent==null){
                PushLog.w(
                        TAG,
                        "No PlayVideo Intent available, open Content Intent instead!");
            }

        } else {

            Intent intentAction =
                    new Intent(context, SmartNotificationActionReceiver.class);
            // The action is suffixed with the id, as in "PLAY_VIDEO.7", and the deep link travels
            // as action_data, the same kind of value performAction opens for PLAY_VIDEO.
            intentAction.setAction(
                    "PLAY_VIDEO."
                            + this.id);
            intentAction.putExtra("id", id);
            intentAction.putExtra("action_data", playerDeepLink);

            actionPendingIntent =
                    PendingIntent.getBroadcast(
                            context,
                            getRandomRequestCode(),
                            intentAction,
                            pendingIntentFlags);
        }

        return actionPendingIntent;
    }

    @Override
    public RemoteViews getBigView() {

        // Unlike the text-only layout, hasDetails is not checked here; only showDetails gates the
        // big view.
        if(this.showDetails){
            if (mBigView == null) {
                int resId = AppResourceIds.layout.video_notification_big;
                mBigView = new RemoteViews(context.getPackageName(), resId);

                // The title is written to the video title slot unconditionally, even when it is
                // null.
                mBigView.setTextViewText(
                        AppResourceIds.id.video_notification_title, title);
                if (StringUtils.isNotEmpty(title)) {
                    mBigView.setTextViewText(
                            AppResourceIds.id.notification_title, title);
                } else {
                    mBigView.setViewVisibility(AppResourceIds.id.notification_title, View.GONE);
                }

                // With an empty message, the title moves into the message slot and its own row is
                // hidden. For title "Goal!" and message "", the message row shows "Goal!" and the
                // title row is gone.
                if(StringUtils.isEmpty(message)) {
                    mBigView.setViewVisibility(AppResourceIds.id.notification_title, View.GONE);
                    mBigView.setTextViewText(
                            AppResourceIds.id.notification_message, title);
                } else {
                    mBigView.setTextViewText(
                            AppResourceIds.id.notification_message, message);
                }

                // The thumbnail task starts on every first build, even when imageURL is empty; the
                // counter is raised first so the decrement in onPostExecute balances it.
                increamentRunningTasks();
                new putVideoThumbnailTask().execute();

                // One PendingIntent serves both the play icon and the large image.
                PendingIntent playVideoPendingIntent = getPlayVideoPendingIntent();
                if(playVideoPendingIntent!=null){
                    mBigView.setOnClickPendingIntent(
                            AppResourceIds.id.video_play_icon,
                            playVideoPendingIntent);

                    mBigView.setOnClickPendingIntent(
                            AppResourceIds.id.video_notification_big_image,
                            playVideoPendingIntent);
                }

                if (showTime) {
                    mBigView.setViewVisibility(
                            AppResourceIds.id.notification_time, View.VISIBLE);
                    mBigView.setTextViewText(AppResourceIds.id.notification_time, time);
                } else {
                    mBigView.setViewVisibility(
                            AppResourceIds.id.notification_time, View.GONE);
                }

                if (StringUtils.isNotEmpty(btn1Text) && StringUtils.isNotEmpty(btn1Ref)) {
                    mBigView.setTextViewText(AppResourceIds.id.notification_button_one, btn1Text);

                    PendingIntent actionPendingIntentOne = getPendingIntentForButtonRef(btn1Ref);
                    mBigView.setOnClickPendingIntent(
                            AppResourceIds.id.notification_button_one,
                            actionPendingIntentOne);

                } else {
                    mBigView.setViewVisibility(AppResourceIds.id.notification_button_one, View.GONE);
                }

                if (StringUtils.isNotEmpty(btn2Text) && StringUtils.isNotEmpty(btn2Ref)) {
                    mBigView.setTextViewText(AppResourceIds.id.notification_button_two, btn2Text);

                    PendingIntent actionPendingIntentTwo = getPendingIntentForButtonRef(btn2Ref);
                    mBigView.setOnClickPendingIntent(
                            AppResourceIds.id.notification_button_two,
                            actionPendingIntentTwo);

                } else {
                    mBigView.setViewVisibility(AppResourceIds.id.notification_button_two, View.GONE);
                }
            }
            return mBigView;
        }

        return null;
    }

    /**
     * Fetches the thumbnail off the main thread. onPostExecute then runs on the main thread,
     * writes the bitmap into the cached big view and re-posts the notification so the image
     * appears.
     */
    public class putVideoThumbnailTask extends AsyncTask<String, Void, Bitmap> {

        private putVideoThumbnailTask() {}

        @Override
        public Bitmap doInBackground(String... strings) {
            return ImageUtils.fetchNotificationImage(getImageURL(VideoNotification.this));
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // The decrement comes before the null check, so the counter drops even when no big
            // view exists.
            decreamentRunningTasks();
            if(mBigView!=null) {
                // result may be null if the fetch produced no image, and it is passed on as-is.
                mBigView.setImageViewBitmap(
                        AppResourceIds.id.video_notification_big_image, result);
                SmartNotificationManager.getInstance(context)
                        .notify(context, VideoNotification.this);
            }
        }
    }

    public static String getImageURL(VideoNotification notification){
        return notification.imageURL;
    }

    @Override
    public RemoteViews getSmallView() {

        // The small view is built once and, unlike the big view, does not depend on showDetails.
        if(mSmallView == null){

            int resId = AppResourceIds.layout.video_notification_small;
            mSmallView = new RemoteViews(context.getPackageName(), resId);

            mSmallView.setTextViewText(
                    AppResourceIds.id.video_notification_title, title);

            // An empty message leaves whatever text the layout already holds.
            if (StringUtils.isNotEmpty(message)) {
                mSmallView.setTextViewText(AppResourceIds.id.video_notification_message, message);
            }

            if (showTime) {
                mSmallView.setViewVisibility(
                        AppResourceIds.id.notification_time, View.VISIBLE);
                mSmallView.setTextViewText(AppResourceIds.id.notification_time, time);
            } else {
                mSmallView.setViewVisibility(
                        AppResourceIds.id.notification_time, View.GONE);
            }

            // This builds its own PendingIntent with another random request code, separate from
            // the one the big view creates.
            PendingIntent playVideoPendingIntent = getPlayVideoPendingIntent();
            if(playVideoPendingIntent!=null){
                mSmallView.setOnClickPendingIntent(
                        AppResourceIds.id.video_notification_icon,
                        playVideoPendingIntent);

                mSmallView.setOnClickPendingIntent(
                        AppResourceIds.id.textContent,
                        playVideoPendingIntent);

                mSmallView.setOnClickPendingIntent(
                        AppResourceIds.id.video_notification_title_image,
                        playVideoPendingIntent);
            }
        }

        return mSmallView;
    }


    @Override
    public NotificationType getType() {
        return NotificationType.VIDEO;
    }

    @Override
    public boolean hasDetails() {
        // True when there is an image URL or either button label; button references are not
        // required here.
        return
                StringUtils.isNotEmpty(imageURL)
                        || StringUtils.isNotEmpty(btn1Text)
                        || StringUtils.isNotEmpty(btn2Text);
    }

    @Override
    public void performAction(NotificationEventInternal action, String actionData) {

        // Only PLAY_VIDEO with a non-empty deep link is handled here; any other action, or an
        // empty link, goes to the superclass.
        if(action== NotificationEventInternal.PLAY_VIDEO && StringUtils.isNotEmpty(actionData)){
            try {

                Intent intentOpenDeepLink =
                        new Intent(Intent.ACTION_VIEW);
                intentOpenDeepLink.setData(Uri.parse(actionData));
                intentOpenDeepLink.putExtra(BreakingPush.EXTRA_KEY_TITLE, title);
                intentOpenDeepLink.putExtra(BreakingPush.EXTRA_KEY_MESSAGE, message);
                intentOpenDeepLink.putExtra("videoURL", videoURL);
                intentOpenDeepLink.putExtra("payload", getPayloadData());
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                // non-activity context.
                intentOpenDeepLink.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentOpenDeepLink);

                // The notification is removed only after startActivity returns; if no activity is
                // found, the exception skips the removal and the stack trace is printed.
                SmartNotificationManager.getInstance(context).remove(context, id);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            super.performAction(action, actionData);
        }
    }
}
