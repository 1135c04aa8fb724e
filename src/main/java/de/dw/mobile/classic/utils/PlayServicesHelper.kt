package de.dw.mobile.classic.utils

import android.app.Activity
import android.app.AlertDialog
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.data.config.Language
import org.koin.java.KoinJavaComponent
import prefs.Preferences

/** The one-time notice that push messages need Google Play services, which this device lacks or has out of date, in the app's language. */
object PlayServicesHelper {
    @JvmStatic
    fun showDialog(activity: Activity, language: Language) {
        KoinJavaComponent.get<Preferences>(Preferences::class.java).setCheckPlayServices(false)
        AlertDialog.Builder(activity)
            .setTitle(R.string.settings_push_title)
            .setMessage(activity.getString(R.string.play_services_notice, language.displayNameLocalized ?: language.languageCode))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
