/*
 * Builds the expanded layout for a text-only push notification from its payload map. The layout
 * holds long text rendered as HTML, an optional title and icon, the time, an image button, two
 * action buttons and a details toggle. The constructor reads the long text, and getBigView fills
 * one RemoteViews and caches it in mBigView. Remote images are handed to background tasks that are
 * counted with increamentRunningTasks, and those tasks share the cached view. hasDetails decides,
 * together with showDetails, whether any expanded layout is returned.
 */
package com.pelrivo.breakingpush.smartnotification;

import org.apache.commons.lang3.StringUtils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.pelrivo.breakingpush.AppResourceIds;
import com.pelrivo.breakingpush.NotificationType;
import com.pelrivo.breakingpush.utils.PushLog;

import java.util.Map;

public class TextOnlyNotification extends SmartNotification {

    private static final String TAG = "TextOnlyNotification";

    /**
     * Long body text from the payload; it is null when the key is absent, and that case is handled
     * later through defaultString.
     */
    private String bigText;

    public TextOnlyNotification(Context context, int requestCode, Map<String, String> data) {
        super(context, requestCode, data);
        bigText = data.get(NotificationConstants.DATA_KEY_TEXT_LONG);
    }

    @Override
    public RemoteViews getBigView() {
        // Both conditions must hold; otherwise the method returns null and the notification gets
        // no expanded layout.
        if (this.showDetails && hasDetails()) {

            // The view is built only once, so later calls return the same instance even if fields
            // have changed since the first build.
            if (mBigView == null) {
                int id;

                if (StringUtils.isNotEmpty(customBigViewLayout)) {
                    PushLog.v(
                            TAG,
                            "Custom big view layout set : "
                                    + customBigViewLayout);
                    // getIdentifier returns 0 when no layout of that name exists in this package,
                    // which the check below turns into the default layout.
                    id =
                            context.getResources()
                                    .getIdentifier(
                                            customBigViewLayout,
                                            "layout",
                                            context.getPackageName());
                    if (id <= 0) {
                        PushLog.w(
                                TAG,
                                "Could not find big view custom layout. Using default layout for");
                        id = AppResourceIds.layout.text_only_notification_big;
                    }
                } else {
                    id = AppResourceIds.layout.text_only_notification_big;
                }

                mBigView = new RemoteViews(context.getPackageName(), id);

                if (StringUtils.isNotEmpty(iconURL)) {
                    if (iconURL.startsWith("http")) {
                        // The counter is raised before execute so the pending task is counted
                        // before it can finish.
                        increamentRunningTasks();
                        new putIconTask().execute();
                    } else {
                        int resId_smallIcon =
                                context.getResources()
                                        .getIdentifier(
                                                iconURL,
                                                "drawable",
                                                context.getPackageName());
                        // An unknown drawable name yields 0, and the layout's own icon is then
                        // left in place.
                        if (resId_smallIcon > 0) {
                            mBigView.setImageViewResource(
                                    AppResourceIds.id.notification_icon,
                                    resId_smallIcon);
                        }
                    }
                }

                if (StringUtils.isNotEmpty(title)) {
                    mBigView.setTextViewText(
                            AppResourceIds.id.notification_title, title);
                } else {
                    // An empty title hides the title view instead of leaving a blank row.
                    mBigView.setViewVisibility(
                            AppResourceIds.id.notification_title, View.GONE);
                }

                // The message is set unconditionally, even when it is empty or null.
                mBigView.setTextViewText(
                        AppResourceIds.id.notification_message, message);

                if (showTime) {
                    mBigView.setViewVisibility(
                            AppResourceIds.id.notification_time, View.VISIBLE);
                    mBigView.setTextViewText(AppResourceIds.id.notification_time, time);
                } else {
                    mBigView.setViewVisibility(
                            AppResourceIds.id.notification_time, View.GONE);
                }

                if (showImageButton) {
                    // With an empty resource the button still shows the layout's default image and
                    // still gets the click intent below.
                    if (StringUtils.isNotEmpty(imageButtonResource)) {
                        if (imageButtonResource.startsWith("http")) {
                            increamentRunningTasks();
                            new putImageButton().execute();
                        } else {
                            int imageID =
                                    context.getResources()
                                            .getIdentifier(
                                                    imageButtonResource,
                                                    "drawable",
                                                    context.getPackageName());
                            if (imageID > 0) {
                                mBigView.setImageViewResource(
                                        AppResourceIds.id.image_button,
                                        imageID);
                            }
                        }
                    }

                    Intent imageButtonIntent =
                            new Intent(
                                    context, SmartNotificationActionReceiver.class);
                    // The action combines the event name and this notification's id, for example
                    // "IMAGE_BUTTON_CLICK.42", so intents for different notifications do not match
                    // each other.
                    imageButtonIntent.setAction(
                            NotificationEventInternal.IMAGE_BUTTON_CLICK.name()
                                    + "."
                                    + this.id);
                    imageButtonIntent.putExtra("action_data", imageButtonData);
                    imageButtonIntent.putExtra("id", this.id);
                    // Each PendingIntent gets a fresh random request code and the shared
                    // pendingIntentFlags.
                    PendingIntent actionPendingIntentSuccess =
                            PendingIntent.getBroadcast(
                                    context,
                                    getRandomRequestCode(),
                                    imageButtonIntent,
                                    pendingIntentFlags);
                    mBigView.setOnClickPendingIntent(
                            AppResourceIds.id.image_button,
                            actionPendingIntentSuccess);

                } else {
                    mBigView.setViewVisibility(
                            AppResourceIds.id.image_button, View.GONE);
                }

                // defaultString turns a null bigText into "", so Html.fromHtml always receives a
                // string; markup such as <b> is rendered as styled text.
                mBigView.setTextViewText(
                        AppResourceIds.id.text_only_notification_big_text,
                        Html.fromHtml(StringUtils.defaultString(bigText)));

                // A button is shown only when both its label and its reference are non-empty; a
                // label "Read" with an empty reference hides the button.
                if (StringUtils.isNotEmpty(btn1Text)
                        && StringUtils.isNotEmpty(btn1Ref)) {
                    mBigView.setTextViewText(
                            AppResourceIds.id.notification_button_one, btn1Text);

                    PendingIntent actionPendingIntentOne =
                            getPendingIntentForButtonRef(btn1Ref);
                    mBigView.setOnClickPendingIntent(
                            AppResourceIds.id.notification_button_one,
                            actionPendingIntentOne);

                } else {
                    mBigView.setViewVisibility(
                            AppResourceIds.id.notification_button_one,
                            View.GONE);
                }

                if (StringUtils.isNotEmpty(btn2Text)
                        && StringUtils.isNotEmpty(btn2Ref)) {
                    mBigView.setTextViewText(
                            AppResourceIds.id.notification_button_two, btn2Text);

                    PendingIntent actionPendingIntentTwo =
                            getPendingIntentForButtonRef(btn2Ref);
                    mBigView.setOnClickPendingIntent(
                            AppResourceIds.id.notification_button_two,
                            actionPendingIntentTwo);

                } else {
                    mBigView.setViewVisibility(
                            AppResourceIds.id.notification_button_two,
                            View.GONE);
                }

                // The toggle sends a HIDE_DETAILS broadcast carrying this id, using the same
                // id-suffixed action scheme as the image button.
                if (toggleDetails) {
                    mBigView.setViewVisibility(
                            AppResourceIds.id.notification_detail_toggle, View.VISIBLE);
                    Intent hideViewIntent =
                            new Intent(
                                    context, SmartNotificationActionReceiver.class);
                    hideViewIntent.setAction(
                            NotificationEventInternal.HIDE_DETAILS.name()
                                    + "."
                                    + this.id);
                    hideViewIntent.putExtra("id", this.id);
                    PendingIntent hideViewPendingIntent =
                            PendingIntent.getBroadcast(
                                    context,
                                    getRandomRequestCode(),
                                    hideViewIntent,
                                    pendingIntentFlags);
                    mBigView.setOnClickPendingIntent(
                            AppResourceIds.id.notification_detail_toggle,
                            hideViewPendingIntent);
                } else {
                    mBigView.setViewVisibility(
                            AppResourceIds.id.notification_detail_toggle, View.GONE);
                }
            }

            return mBigView;
        }
        return null;
    }

    @Override
    public NotificationType getType() {
        return NotificationType.TEXT;
    }

    @Override
    public boolean hasDetails() {
        // Any one non-empty value is enough. For example, btn1Text "Open" with no btn1Ref and no
        // long text still produces a big view, but with that button hidden.
        return (StringUtils.isNotEmpty(bigText)
                || StringUtils.isNotEmpty(btn1Text)
                || StringUtils.isNotEmpty(btn2Text));
    }
}
