/*
 * Gathers the SDK's drawable, view id and layout resources into nested classes named like R's, so
 * notification code refers to AppResourceIds.drawable, AppResourceIds.id and AppResourceIds.layout
 * instead of R. Each field holds the same value as the R entry of the same name. SmartNotification
 * takes its small icon, its play and pause images and its view ids from here.
 */
package com.pelrivo.breakingpush;

/**
 * The resource ids the push SDK's notifications use (layouts and view ids of their RemoteViews).
 */
public final class AppResourceIds {

    /**
     * Private so the holder is never instantiated; only its static fields are used.
     */
    private AppResourceIds() {}

    /**
     * Images set on notifications: the small icon of each notification and of the group summary,
     * and the pause and play images that the image button shows while its audio stream is active
     * or idle.
     */
    public static final class drawable {
        public static final int push_ic_notification = R.drawable.push_ic_notification;
        public static final int push_ic_pause = R.drawable.push_ic_pause;
        public static final int push_ic_play = R.drawable.push_ic_play;
    }

    /**
     * View ids inside the notification layouts, used as targets of RemoteViews calls such as
     * setImageViewBitmap; an id only works on a view inflated from a layout that contains it.
     */
    public static final class id {
        public static final int collage_notification_image1 = R.id.collage_notification_image1;
        public static final int collage_notification_image1_title = R.id.collage_notification_image1_title;
        public static final int collage_notification_image2 = R.id.collage_notification_image2;
        public static final int collage_notification_image2_title = R.id.collage_notification_image2_title;
        public static final int collage_notification_image3 = R.id.collage_notification_image3;
        public static final int collage_notification_image3_title = R.id.collage_notification_image3_title;
        public static final int collage_notification_main_image = R.id.collage_notification_main_image;
        public static final int image_button = R.id.image_button;
        public static final int notification_button_one = R.id.notification_button_one;
        public static final int notification_button_two = R.id.notification_button_two;
        public static final int notification_detail_toggle = R.id.notification_detail_toggle;
        public static final int notification_icon = R.id.notification_icon;
        public static final int notification_image = R.id.notification_image;
        public static final int notification_message = R.id.notification_message;
        public static final int notification_time = R.id.notification_time;
        public static final int notification_title = R.id.notification_title;
        public static final int textContent = R.id.textContent;
        public static final int text_only_notification_big_text = R.id.text_only_notification_big_text;
        public static final int video_notification_big_image = R.id.video_notification_big_image;
        public static final int video_notification_icon = R.id.video_notification_icon;
        public static final int video_notification_message = R.id.video_notification_message;
        public static final int video_notification_title = R.id.video_notification_title;
        public static final int video_notification_title_image = R.id.video_notification_title_image;
        public static final int video_play_icon = R.id.video_play_icon;
    }

    /**
     * Notification layouts for the text, custom, collage and video kinds, with the big collage
     * layout also offered in four variants named after a side.
     */
    public static final class layout {
        public static final int collage_notification_big = R.layout.collage_notification_big;
        public static final int collage_notification_big_bottom = R.layout.collage_notification_big_bottom;
        public static final int collage_notification_big_left = R.layout.collage_notification_big_left;
        public static final int collage_notification_big_right = R.layout.collage_notification_big_right;
        public static final int collage_notification_big_top = R.layout.collage_notification_big_top;
        public static final int custom_notification_big = R.layout.custom_notification_big;
        public static final int custom_notification_big_without_image = R.layout.custom_notification_big_without_image;
        public static final int custom_notification_small = R.layout.custom_notification_small;
        public static final int text_only_notification_big = R.layout.text_only_notification_big;
        public static final int video_notification_big = R.layout.video_notification_big;
        public static final int video_notification_small = R.layout.video_notification_small;
    }
}
