package net.consentmanager.cm_sdk_android_v3

import androidx.annotation.Keep

/**
 * The app's listener for the SDK's events. CMPManager holds it weakly: the app keeps it alive.
 */
@Keep
interface CMPManagerDelegate {
    /** A consent came from the layer (a user's choice or an API call) and is stored. */
    fun didReceiveConsent(consent: String, jsonObject: Map<String, Any>)

    /** The consent layer is on screen. */
    fun didShowConsentLayer()

    /** The check found a stored consent, so the layer was not shown. */
    fun didCloseConsentLayer()

    fun didReceiveError(error: String)
}
