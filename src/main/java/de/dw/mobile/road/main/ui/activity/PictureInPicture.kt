/*
 * Reports picture-in-picture support only on API 26 or later, and only when the device declares
 * the feature.
 */
package de.dw.mobile.road.main.ui.activity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

fun Context.isPictureInPictureSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
