/*
 * Names the entries of the push data map that SmartNotification and SmartNotificationManager read;
 * a push sender must use these strings as keys.
 */
package com.pelrivo.breakingpush.smartnotification;

/**
 * Keys of the push data map.
 */
public final class NotificationConstants {

    private NotificationConstants() {}

    /**
     * The value is matched against the NotificationType names ignoring case; a missing or unknown
     * value gives a text notification.
     */
    public static final String DATA_KEY_TYPE = "type";
    public static final String DATA_KEY_PUSH_ID = "push_id";
    public static final String DATA_KEY_TITLE = "title";
    public static final String DATA_KEY_MESSAGE = "message";
    public static final String DATA_KEY_PAYLOAD = "payload";
    public static final String DATA_KEY_DEEP_LINK = "deep_link";
    public static final String DATA_KEY_ICON = "icon";
    public static final String DATA_KEY_IMAGE_URL = "image_url";
    public static final String DATA_KEY_VIDEO_URL = "video_url";
    public static final String DATA_KEY_TEXT_LONG = "text_long";
    public static final String DATA_KEY_ALERT_SOUND = "alert_sound";
    public static final String DATA_KEY_BIG_VIEW_LAYOUT = "big_view_layout";
    /**
     * Details show unless this value is "false" in any letter case. The toggle and time flags
     * below are on only for "true" in any letter case.
     */
    public static final String DATA_KEY_SHOW_DETAILS = "show_details";
    public static final String DATA_KEY_TOGGLE_DETAILS = "toggle_details";
    public static final String DATA_KEY_SHOW_TIME = "show_time";
    /**
     * If either of these is non-empty, the notification has an image button. The first is the
     * image loaded onto the button, and the second is the audio stream that a tap plays.
     */
    public static final String DATA_KEY_IMAGE_BUTTON = "image_button";
    public static final String DATA_KEY_IMAGE_BUTTON_DATA = "image_button_data";
    /**
     * Text and reference of the two buttons, read into btn1Text, btn1Ref, btn2Text and btn2Ref.
     */
    public static final String DATA_KEY_BUTTON1_TEXT = "button1_text";
    public static final String DATA_KEY_BUTTON1_REF = "button1_ref";
    public static final String DATA_KEY_BUTTON2_TEXT = "button2_text";
    public static final String DATA_KEY_BUTTON2_REF = "button2_ref";
    /**
     * Arrangement of a collage notification, and the URLs and titles of its three images.
     */
    public static final String DATA_KEY_COLLAGE_GRAVITY = "collage_gravity";
    public static final String DATA_KEY_COLLAGE_IMAGE1_URL = "collage_image1_url";
    public static final String DATA_KEY_COLLAGE_IMAGE1_TITLE = "collage_image1_title";
    public static final String DATA_KEY_COLLAGE_IMAGE2_URL = "collage_image2_url";
    public static final String DATA_KEY_COLLAGE_IMAGE2_TITLE = "collage_image2_title";
    public static final String DATA_KEY_COLLAGE_IMAGE3_URL = "collage_image3_url";
    public static final String DATA_KEY_COLLAGE_IMAGE3_TITLE = "collage_image3_title";
    public static final String DATA_KEY_DEEP_LINK1 = "deep_link1";
    public static final String DATA_KEY_DEEP_LINK2 = "deep_link2";
    public static final String DATA_KEY_DEEP_LINK3 = "deep_link3";
}
