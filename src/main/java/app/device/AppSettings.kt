package app.device

import android.content.Context
import android.content.res.Configuration
import app.queries.BoolResources

/** What the device is, for tracking: a tablet by the app's smallest-width resources. */
class AppSettings(private val context: Context) {
    fun isTablet(): Boolean = context.resources.getBoolean(BoolResources.isTablet)

    val isTabletDevice: Boolean get() = isTablet()

    val isPortraitOrientation: Boolean get() = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
