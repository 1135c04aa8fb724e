/*
 * Each method hands its tag and message unchanged to the matching android.util.Log level.
 */
package com.pelrivo.breakingpush.utils;

import android.util.Log;

/**
 * The push SDK's log, written to logcat.
 */
public final class PushLog {

    /**
     * Used only through its static methods.
     */
    private PushLog() {}

    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void e(String tag, String msg) { Log.e(tag, msg); }

    public static void v(String tag, String msg) { Log.v(tag, msg); }

    public static void w(String tag, String msg) { Log.w(tag, msg); }
}
