package config

import android.content.Context

/** Records whether the access proxy runs, in the preferences that AppPreferences.getDwAccessProxy reads. */
object ActivityTracker {
    @JvmStatic
    fun setProxyActive(context: Context, active: Boolean) {
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().putBoolean("dw_access_proxy", active).apply()
    }
}
