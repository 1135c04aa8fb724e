package com.pelrivo.breakingpush.utils;

import android.graphics.Bitmap;

import images.ImageLoader;

import java.io.IOException;

/**
 * Image downloads for notifications.
 */
public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    private ImageUtils() {}

    /**
     * Downloads the image at url; null when there is no URL or the download fails.
     */
    public static Bitmap fetchNotificationImage(String url) {
        try {
            return ImageLoader.getInstance().load(url).fetch();
        } catch (IOException | RuntimeException e) {
            PushLog.w(TAG, "fetchNotificationImage - " + url + " failed: " + e.getMessage());
            return null;
        }
    }
}
