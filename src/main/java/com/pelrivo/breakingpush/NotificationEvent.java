package com.pelrivo.breakingpush;

/**
 * What happened to a push, as reported to the listener registered with BreakingPush.
 */
public enum NotificationEvent {
    RECEIVED, OPENED, DISMISSED, ACTION
}
