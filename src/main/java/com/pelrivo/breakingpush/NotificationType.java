package com.pelrivo.breakingpush;

/**
 * The kinds of smart notification a push can ask for; the push data names one in its "type" entry.
 */
public enum NotificationType {
    TEXT, CUSTOM1, COLLAGE, VIDEO
}
