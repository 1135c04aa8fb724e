package com.pelrivo.breakingpush.smartnotification;

/**
 * Actions a notification sends to SmartNotificationActionReceiver; the constant name starts the
 * broadcast action, followed by "." and the notification id.
 */
public enum NotificationEventInternal {
    DELETE, NOTIFICATION_CLICK, HIDE_DETAILS, IMAGE_BUTTON_CLICK, PLAY_VIDEO,
    COLLAGE_ARTICLE_ONE_CLICK, COLLAGE_ARTICLE_TWO_CLICK, COLLAGE_ARTICLE_THREE_CLICK
}
