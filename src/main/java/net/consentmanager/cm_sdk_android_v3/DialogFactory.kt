package net.consentmanager.cm_sdk_android_v3

import android.app.Activity
import android.app.Dialog
import androidx.annotation.Keep

/** Makes the Dialog that holds the consent layer. */
@Keep
interface DialogFactory {
    fun createDialog(activity: Activity): Dialog
}
