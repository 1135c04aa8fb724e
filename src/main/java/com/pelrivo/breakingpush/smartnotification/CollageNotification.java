/*
 * Turns a push payload into a collage notification with one main image, three tappable tiles with
 * optional titles, and one deep link per tile. The constructor copies the URLs, titles, links and
 * layout gravity out of the payload. getBigView builds the expanded RemoteViews once and caches
 * it, wiring each clickable area to a broadcast whose action ends with this notification's id. It
 * then starts putCollageImagesTask, which downloads all four images off the main thread, sets them
 * on the cached view and asks the manager to notify again. When a tile broadcast comes back,
 * performAction opens that tile's deep link.
 */
package com.pelrivo.breakingpush.smartnotification;

import org.apache.commons.lang3.StringUtils;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;

import com.pelrivo.breakingpush.AppResourceIds;
import com.pelrivo.breakingpush.NotificationType;
import com.pelrivo.breakingpush.mediaplayer.NotificationPlayerNew;
import com.pelrivo.breakingpush.smartnotification.utils.CollageGravity;
import com.pelrivo.breakingpush.utils.PushLog;

import images.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CollageNotification extends SmartNotification {

	private static final String TAG = "CollageNotification";
	/**
	 * Image URLs are read once in the constructor and read again only by putCollageImagesTask,
	 * through the static getters below.
	 */
	private String mainImageURL;
	private String image1URL;
	private String image1Title;
	private String image2URL;
	private String image2Title;
	private String image3URL;
	private String image3Title;
	/**
	 * Deep links for tiles one to three; when one is empty, a click on that tile goes to the
	 * superclass's generic handling.
	 */
	private String deepLink1;
	private String deepLink2;
	private String deepLink3;

	/**
	 * Never null once the constructor returns: it is BOTTOM when the key is absent, empty, or not
	 * an enum constant.
	 */
	private CollageGravity gravity;

	@SuppressWarnings("StringConcatenationArgumentToLogCall")
	public CollageNotification(Context context, int id, Map<String, String> pushData) {
		super(context, id, pushData);

		mainImageURL = pushData.get(NotificationConstants.DATA_KEY_IMAGE_URL);
		image1URL = pushData.get(NotificationConstants.DATA_KEY_COLLAGE_IMAGE1_URL);
		image1Title = pushData.get(NotificationConstants.DATA_KEY_COLLAGE_IMAGE1_TITLE);
		image2URL = pushData.get(NotificationConstants.DATA_KEY_COLLAGE_IMAGE2_URL);
		image2Title = pushData.get(NotificationConstants.DATA_KEY_COLLAGE_IMAGE2_TITLE);
		image3URL = pushData.get(NotificationConstants.DATA_KEY_COLLAGE_IMAGE3_URL);
		image3Title = pushData.get(NotificationConstants.DATA_KEY_COLLAGE_IMAGE3_TITLE);
		deepLink1 = pushData.get(NotificationConstants.DATA_KEY_DEEP_LINK1);
		deepLink2 = pushData.get(NotificationConstants.DATA_KEY_DEEP_LINK2);
		deepLink3 = pushData.get(NotificationConstants.DATA_KEY_DEEP_LINK3);

		// The player is initialised only when the alert sound key is present with a non-empty
		// value.
		if (pushData.containsKey(NotificationConstants.DATA_KEY_ALERT_SOUND) && StringUtils.isNotEmpty(pushData.get(NotificationConstants.DATA_KEY_ALERT_SOUND))) {
			NotificationPlayerNew.getInstance(context).init(context);
		}

		if (StringUtils.isNotEmpty(pushData.get(NotificationConstants.DATA_KEY_COLLAGE_GRAVITY))) {
			try {
				// Matching ignores case, so "left" becomes LEFT; a value like "middle" makes
				// valueOf throw, and the catch below falls back to BOTTOM.
				gravity = CollageGravity.valueOf(pushData.get(NotificationConstants.DATA_KEY_COLLAGE_GRAVITY).toUpperCase(Locale.ROOT));
			} catch (Exception e) {
				PushLog.w(TAG, "Wrong gravity parameter sent from server. Error:" + e.getMessage());
				gravity = CollageGravity.BOTTOM;
			}
		} else {
			gravity = CollageGravity.BOTTOM;
		}

	}

	@Override
	public NotificationType getType() {
		return NotificationType.COLLAGE;
	}

	@Override
	public RemoteViews getBigView() {

		// No expanded view at all when details are switched off or there is no main image URL,
		// since hasDetails checks only that URL.
		if (!showDetails || !hasDetails()) {
			return null;
		}

		// Built once and cached, so later calls return the same instance, including any bitmaps
		// the async tasks have set on it.
		if (mBigView == null) {
			int layoutId;
			if (StringUtils.isNotEmpty(customBigViewLayout)) {
				PushLog.v(TAG, "Custom big view layout set : " + customBigViewLayout);

				// getIdentifier returns 0 for an unknown name; the fallback is the generic big
				// layout, not the one chosen by gravity.
				layoutId = context.getResources().getIdentifier(customBigViewLayout, "layout", context.getPackageName());
				if (layoutId <= 0) {
					PushLog.w(TAG, "Could not find big view custom layout. Using default layout for");
					layoutId = AppResourceIds.layout.collage_notification_big;
				}
			} else {
				switch (gravity) {
					case TOP:
						layoutId = AppResourceIds.layout.collage_notification_big_top;
						break;
					case RIGHT:
						layoutId = AppResourceIds.layout.collage_notification_big_right;
						break;
					case LEFT:
						layoutId = AppResourceIds.layout.collage_notification_big_left;
						break;
					case BOTTOM:
					default:
						layoutId = AppResourceIds.layout.collage_notification_big_bottom;
						break;
				}
			}

			mBigView = new RemoteViews(context.getPackageName(), layoutId);

			if (StringUtils.isNotEmpty(iconURL)) {
				// An http icon is fetched by the superclass's task and counted as a running task;
				// any other value is looked up as a drawable name and ignored if not found.
				if (iconURL.startsWith("http")) {
					increamentRunningTasks();
					new SmartNotification.putIconTask().execute();
				} else {
					int resId = context.getResources().getIdentifier(iconURL, "drawable", context.getPackageName());
					if (resId > 0) {
						mBigView.setImageViewResource(AppResourceIds.id.notification_icon, resId);
					}
				}

			}

			if (StringUtils.isNotEmpty(title)) {
				mBigView.setTextViewText(AppResourceIds.id.notification_title, title);
			} else {
				mBigView.setViewVisibility(AppResourceIds.id.notification_title, View.GONE);
			}

			// The message is set even when empty, unlike the title, which is hidden when missing.
			mBigView.setTextViewText(AppResourceIds.id.notification_message, message);

			if (StringUtils.isNotEmpty(image1Title)) {
				mBigView.setTextViewText(AppResourceIds.id.collage_notification_image1_title, image1Title);
			} else {
				mBigView.setViewVisibility(AppResourceIds.id.collage_notification_image1_title, View.GONE);
			}

			if (StringUtils.isNotEmpty(image2Title)) {
				mBigView.setTextViewText(AppResourceIds.id.collage_notification_image2_title, image2Title);
			} else {
				mBigView.setViewVisibility(AppResourceIds.id.collage_notification_image2_title, View.GONE);
			}

			if (StringUtils.isNotEmpty(image3Title)) {
				mBigView.setTextViewText(AppResourceIds.id.collage_notification_image3_title, image3Title);
			} else {
				mBigView.setViewVisibility(AppResourceIds.id.collage_notification_image3_title, View.GONE);
			}

			if (showTime) {
				mBigView.setViewVisibility(AppResourceIds.id.notification_time, View.VISIBLE);
				mBigView.setTextViewText(AppResourceIds.id.notification_time, time);
			} else {
				mBigView.setViewVisibility(AppResourceIds.id.notification_time, View.GONE);
			}

			// Populate ImageButton
			if (showImageButton) {
				if (StringUtils.isNotEmpty(imageButtonResource)) {
					if (imageButtonResource.startsWith("http")) {
						increamentRunningTasks();
						new SmartNotification.putImageButton().execute();
					} else {
						int resId = context.getResources().getIdentifier(imageButtonResource, "drawable", context.getPackageName());
						if (resId > 0) {
							mBigView.setImageViewResource(AppResourceIds.id.image_button, resId);
						}
					}
				}

				// Broadcast PendingIntent for ImageButton click
				Intent activityIntent = new Intent(context, SmartNotificationActionReceiver.class);
				// Adding the id, e.g. "IMAGE_BUTTON_CLICK.42", gives each notification its own
				// action, so the receiver can route the click back to the right instance.
				activityIntent.setAction(NotificationEventInternal.IMAGE_BUTTON_CLICK.name() + "." + this.id);
				activityIntent.putExtra("action_data", imageButtonData);
				activityIntent.putExtra("id", this.id);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRandomRequestCode(), activityIntent, pendingIntentFlags);

				mBigView.setOnClickPendingIntent(AppResourceIds.id.image_button, pendingIntent);
			} else {
				mBigView.setViewVisibility(AppResourceIds.id.image_button, View.GONE);
			}

			// Populating collage image views
			increamentRunningTasks();
			new putCollageImagesTask().execute();


			//Adding to show and hide the details

			if (toggleDetails) {
				// Broadcast PendingIntent that toggles the details of notification
				Intent activityIntent = new Intent(context, SmartNotificationActionReceiver.class);
				activityIntent.setAction(NotificationEventInternal.HIDE_DETAILS.name() + "." + this.id);
				activityIntent.putExtra("id", this.id);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRandomRequestCode(), activityIntent, pendingIntentFlags);

				mBigView.setOnClickPendingIntent(AppResourceIds.id.notification_detail_toggle, pendingIntent);
			} else {
				mBigView.setViewVisibility(AppResourceIds.id.notification_detail_toggle, View.GONE);
			}

			// Broadcast PendingIntent to initiate action for Collage Image1
			Intent activityIntent = new Intent(context, SmartNotificationActionReceiver.class);
			// Tile intents carry only the id; the event encoded in the action is what lets
			// performAction pick deepLink1, 2 or 3.
			activityIntent.setAction(NotificationEventInternal.COLLAGE_ARTICLE_ONE_CLICK.name() + "." + this.id);
			activityIntent.putExtra("id", this.id);

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRandomRequestCode(), activityIntent, pendingIntentFlags);

			mBigView.setOnClickPendingIntent(AppResourceIds.id.collage_notification_image1, pendingIntent);

			// Broadcast PendingIntent to initiate action for Collage Image2
			activityIntent = new Intent(context, SmartNotificationActionReceiver.class);
			activityIntent.setAction(NotificationEventInternal.COLLAGE_ARTICLE_TWO_CLICK.name() + "." + this.id);
			activityIntent.putExtra("id", this.id);

			pendingIntent = PendingIntent.getBroadcast(context, getRandomRequestCode(), activityIntent, pendingIntentFlags);

			mBigView.setOnClickPendingIntent(AppResourceIds.id.collage_notification_image2, pendingIntent);

			// Broadcast PendingIntent to initiate action for Collage Image3
			activityIntent = new Intent(context, SmartNotificationActionReceiver.class);
			activityIntent.setAction(NotificationEventInternal.COLLAGE_ARTICLE_THREE_CLICK.name() + "." + this.id);
			activityIntent.putExtra("id", this.id);

			pendingIntent = PendingIntent.getBroadcast(context, getRandomRequestCode(), activityIntent, pendingIntentFlags);

			mBigView.setOnClickPendingIntent(AppResourceIds.id.collage_notification_image3, pendingIntent);
		}

		return mBigView;
	}

	/**
	 * An inner, non-static class, so it reads the outer notification's URLs and writes into its
	 * cached mBigView.
	 */
	public class putCollageImagesTask extends AsyncTask<String, Void, List<Bitmap>> {

		@Override
		public List<Bitmap> doInBackground(String... params) {

			try {
				ImageLoader imageLoader = ImageLoader.getInstance();

				List<Bitmap> bitmaps = new ArrayList<>();
				// order of adding in list does matter, don't change it.
				bitmaps.add(0, imageLoader.load(getMainImageURL(CollageNotification.this)).fetch());
				bitmaps.add(1, imageLoader.load(getImage1URL(CollageNotification.this)).fetch());
				bitmaps.add(2, imageLoader.load(getImage2URL(CollageNotification.this)).fetch());
				bitmaps.add(3, imageLoader.load(getImage3URL(CollageNotification.this)).fetch());

				return bitmaps;

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onPostExecute(List<Bitmap> images) {
			// The decrement comes first so the running-task count stays balanced on the null path
			// as well.
			decreamentRunningTasks();

			// The view may already be on screen without images, so notifying again redraws it with
			// the bitmaps.
			if (mBigView != null && images != null) {
				mBigView.setImageViewBitmap(AppResourceIds.id.collage_notification_main_image, images.get(0));
				mBigView.setImageViewBitmap(AppResourceIds.id.collage_notification_image1, images.get(1));
				mBigView.setImageViewBitmap(AppResourceIds.id.collage_notification_image2, images.get(2));
				mBigView.setImageViewBitmap(AppResourceIds.id.collage_notification_image3, images.get(3));
				SmartNotificationManager.getInstance(context).notify(context, CollageNotification.this);
			}


		}
	}

	@Override
	public void performAction(NotificationEventInternal event, String data) {
		// A tile click needs both the matching event and a non-empty link; otherwise the
		// superclass handles the event.
		if (event == NotificationEventInternal.COLLAGE_ARTICLE_ONE_CLICK && StringUtils.isNotEmpty(deepLink1)) {
			openDeepLink(deepLink1);
		} else if (event == NotificationEventInternal.COLLAGE_ARTICLE_TWO_CLICK && StringUtils.isNotEmpty(deepLink2)) {
			openDeepLink(deepLink2);
		} else if (event == NotificationEventInternal.COLLAGE_ARTICLE_THREE_CLICK && StringUtils.isNotEmpty(deepLink3)) {
			openDeepLink(deepLink3);
		} else {
			super.performAction(event, data);
		}
	}

	/**
	 * The link is opened as an ACTION_VIEW intent in a new task, since the context here need not
	 * be an Activity.
	 */
	private void openDeepLink(String link) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {

			PushLog.e(SmartNotificationManager.TAG, "Malformed DeepLink found - deepLink:" + (StringUtils.isNotEmpty(deepLink) ? deepLink : "NO_DEEPLINK_FOUND") + " Error:" + ex.getMessage());

			// When no activity can handle the link, the app's own launch activity is started
			// instead.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Static accessors used by the background task to read the URL fields of a given instance.
	 */
	public static String getMainImageURL(CollageNotification notification) {
		return notification.mainImageURL;
	}

	public static String getImage1URL(CollageNotification notification) {
		return notification.image1URL;
	}

	public static String getImage2URL(CollageNotification notification) {
		return notification.image2URL;
	}

	public static String getImage3URL(CollageNotification notification) {
		return notification.image3URL;
	}


	@Override
	public boolean hasDetails() {
		// Details exist only when there is a main image; the tile URLs are not checked.
		return StringUtils.isNotEmpty(mainImageURL);
	}
}
