package com.pelrivo.breakingpush.smartnotification.utils;

/**
 * Where the three collage images sit around the main image.
 */
public enum CollageGravity {
    TOP, BOTTOM, LEFT, RIGHT
}
