package device

import android.content.Context
import android.content.res.Configuration

/** The kind of device, passed to the consent layer page so that it lays itself out for it. */
object DeviceSupport {
    fun check(context: Context): String {
        val configuration = context.resources.configuration
        return when {
            configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION -> "tv"
            configuration.smallestScreenWidthDp >= 600 -> "tablet"
            else -> "phone"
        }
    }
}
