/*
 * Builds a custom notification that can show without waiting for its image: the constructor fills
 * the collapsed layout and an image-less expanded layout right away. If the payload has an image
 * URL, it starts a background download. On success the expanded view is rebuilt from a layout that
 * has an image slot, the bitmap is put in both views, and the manager is asked to notify again. On
 * failure the download is retried a limited number of times.
 */
package com.pelrivo.breakingpush.smartnotification;

import org.apache.commons.lang3.StringUtils;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.pelrivo.breakingpush.AppResourceIds;
import com.pelrivo.breakingpush.NotificationType;
import com.pelrivo.breakingpush.utils.ImageUtils;
import com.pelrivo.breakingpush.utils.PushLog;

import java.util.Map;

public class CustomNotification extends SmartNotification {
	
	private static final String TAG = "CustomNotification";
	
	/**
	 * With the limit at 2 and retryCount starting at 0, a failing image gets three attempts: the
	 * first, then retries at counts 1 and 2.
	 */
	private static final int CUSTOM_NOTIF_MAX_IMAGE_RETRIES = 2;
	
	private final String imageURL;
	/**
	 * -1 means no image was requested; the constructor sets it to 0 just before the first fetch.
	 */
	private int retryCount = -1;
	
	/**
	 * The collapsed view is created once; the expanded view is replaced when an image arrives, so
	 * it is not final.
	 */
	private final RemoteViews collapsedView;
	private RemoteViews expandedView;
	
	public CustomNotification(Context context, int id, Map<String, String> pushData) {
		super(context, id, pushData);
		imageURL = pushData.get(NotificationConstants.DATA_KEY_IMAGE_URL);
		collapsedView = new RemoteViews(context.getPackageName(), AppResourceIds.layout.custom_notification_small);
		expandedView = new RemoteViews(context.getPackageName(), AppResourceIds.layout.custom_notification_big_without_image);
		// Both views are filled before any fetch starts, so a text-only notification is ready even
		// if the image never loads.
		setCollapsedViewData();
		setExpandedViewData();
		if (StringUtils.isNotEmpty(imageURL)) {
			retryCount = 0;
			fetchCustomNotificationImage();
		}
	}
	
	private void fetchCustomNotificationImage() {
		if (StringUtils.isEmpty(imageURL)) {
			return;
		}
		
		PushLog.v(TAG, "fetchCustomNotificationImage :: retryCount = " + retryCount);
		
		// AsyncTask must be started from the main thread, so the start is posted there; the
		// thread-pool executor lets the task run without waiting behind serially queued tasks.
		new Handler(Looper.getMainLooper()).post(() -> {
			PushLog.d(TAG, "fetchCustomNotificationImage :: execute AsyncTask");
			new NotificationImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		});
	}
	
	private void setCollapsedViewData() {
		PushLog.d(TAG, "setCollapsedViewData");
		mSmallView = collapsedView;
		mSmallView.setTextViewText(AppResourceIds.id.notification_title, title);
		// An empty message leaves whatever the layout shows by default, while the title is set
		// even when null.
		if (StringUtils.isNotEmpty(message)) {
			mSmallView.setTextViewText(AppResourceIds.id.notification_message, message);
		}
	}
	
	private void setExpandedViewData() {
		PushLog.d(TAG, "setExpandedViewData");
		mBigView = expandedView;
		mBigView.setTextViewText(AppResourceIds.id.notification_title, title);
		if (StringUtils.isNotEmpty(message)) {
			mBigView.setTextViewText(AppResourceIds.id.notification_message, message);
		}
		// A button is shown only when it has both text and a ref; missing either hides it.
		if (StringUtils.isNotEmpty(btn1Text) && StringUtils.isNotEmpty(btn1Ref)) {
			mBigView.setTextViewText(AppResourceIds.id.notification_button_one, btn1Text);
			PendingIntent pendingIntent = getPendingIntentForButtonRef(btn1Ref);
			mBigView.setOnClickPendingIntent(AppResourceIds.id.notification_button_one, pendingIntent);
		} else {
			mBigView.setViewVisibility(AppResourceIds.id.notification_button_one, View.GONE);
		}
		if (StringUtils.isNotEmpty(btn2Text) && StringUtils.isNotEmpty(btn2Ref)) {
			mBigView.setTextViewText(AppResourceIds.id.notification_button_two, btn2Text);
			PendingIntent pendingIntent = getPendingIntentForButtonRef(btn2Ref);
			mBigView.setOnClickPendingIntent(AppResourceIds.id.notification_button_two, pendingIntent);
		} else {
			mBigView.setViewVisibility(AppResourceIds.id.notification_button_two, View.GONE);
		}
	}
	
	private void setExpandedViewLayoutWithImage(Bitmap bitmap) {
		PushLog.d(TAG, "setExpandedViewLayoutWithImage :: " + bitmap);
		if (bitmap == null) return;
		// A fresh RemoteViews starts empty, so setExpandedViewData runs again to copy title,
		// message and buttons into the image layout and point mBigView at it.
		expandedView = new RemoteViews(context.getPackageName(), AppResourceIds.layout.custom_notification_big);
		setExpandedViewData();
		if (mBigView != null) {
			mBigView.setImageViewBitmap(AppResourceIds.id.notification_image, bitmap);
			mBigView.setViewVisibility(AppResourceIds.id.notification_image, View.VISIBLE);
		}
		updateNotificationBigContentView();
	}
	
	public class NotificationImageTask extends AsyncTask<String, Void, Bitmap> {
		
		@Override
		public Bitmap doInBackground(String... params) {
			PushLog.d(TAG, "NotificationImageTask :: doInBackground");
			return ImageUtils.fetchNotificationImage(imageURL);
		}
		
		@Override
		public void onPostExecute(Bitmap bitmap) {
			PushLog.d(TAG, "NotificationImageTask :: onPostExecute - " + bitmap);
			if (bitmap != null) { // fetch successful
				setExpandedViewLayoutWithImage(bitmap);
				if (mSmallView != null) {
					mSmallView.setImageViewBitmap(AppResourceIds.id.notification_image, bitmap);
					mSmallView.setViewVisibility(AppResourceIds.id.notification_image, View.VISIBLE);
					updateNotificationSmallContentView();
				}
				SmartNotificationManager.getInstance(context).notify(context, CustomNotification.this);
			} else { // fetch unsuccessful
				PushLog.e(TAG, "Notification Image Fetch failed! Received EMPTY/NULL thumbnail!");
				// Each failure re-enters fetchCustomNotificationImage, which posts a new task,
				// until retryCount reaches the limit.
				if (retryCount < CUSTOM_NOTIF_MAX_IMAGE_RETRIES) {
					retryCount++;
					fetchCustomNotificationImage();
				}
			}
		}
		
	}
	
	@Override
	public RemoteViews getBigView() {
		PushLog.d(TAG, "getBigView");
		// Rebuilds from the current expandedView when mBigView has been cleared, which is the
		// image layout if a bitmap has already arrived.
		if (mBigView == null) {
			setExpandedViewData();
		}
		return mBigView;
	}
	
	@Override
	public RemoteViews getSmallView() {
		PushLog.d(TAG, "getSmallView");
		if (mSmallView == null) {
			setCollapsedViewData();
		}
		return mSmallView;
	}
	
	@Override
	public NotificationType getType() {
		return NotificationType.CUSTOM1;
	}
	
	@Override
	public boolean hasDetails() {
		// Details count as present when there is an image URL or either button has text, even if
		// that button has no ref and stays hidden.
		return StringUtils.isNotEmpty(imageURL) ||
				StringUtils.isNotEmpty(btn1Text) ||
				StringUtils.isNotEmpty(btn2Text);
	}
	
}
