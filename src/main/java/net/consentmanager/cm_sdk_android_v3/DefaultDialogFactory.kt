package net.consentmanager.cm_sdk_android_v3

import android.app.Activity
import android.app.Dialog
import androidx.annotation.Keep

/**
 * Default dialog factory that creates a translucent full-screen Dialog
 */
@Keep
class DefaultDialogFactory : DialogFactory {
    override fun createDialog(activity: Activity): Dialog {
        // This theme has no title bar, fills the screen and is translucent, so the activity behind
        // stays visible wherever the layer does not draw.
        return Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }
}
