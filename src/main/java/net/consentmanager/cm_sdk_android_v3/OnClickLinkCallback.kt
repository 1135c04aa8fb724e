package net.consentmanager.cm_sdk_android_v3

import androidx.annotation.Keep

/**
 * Called when a link in the consent layer is tapped. Returning true means the app opened it; with false
 * (or no callback) the system browser opens it.
 */
@Keep
fun interface OnClickLinkCallback {
    fun onClickLink(url: String): Boolean
}
