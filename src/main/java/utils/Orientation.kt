package utils

import android.app.Activity
import android.content.pm.ActivityInfo

/** Keeps the screen upright, whatever the device's rotation (phones' full-screen images and galleries). */
fun lockOrientation(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
