package net.consentmanager.cm_sdk_android_v3

/**
 * What WebViewManager reports from the consent layer page.
 */
internal interface WebViewManagerDelegate {
    var onClickLinkCallback: OnClickLinkCallback?

    /** The page delivered a consent string and its data. */
    fun didReceiveConsentMessage(consent: String, jsonObject: Map<String, Any>)

    fun didReceiveError(error: String)

    /** The page asks to be shown to the user. */
    fun didReceiveOpenMessage()
}
