/*
 * Turns CMPUrlParams into the consent layer URL: the fixed path on the service host, six query
 * parameters always sent, flags added only when set, and finally the consent to import.
 * Uri.Builder encodes each query value.
 */
package net.consentmanager.cm_sdk_android_v3

import android.net.Uri

/** Builds the consent layer page URL for one use case. */
internal object CMPUrlBuilder {
    private const val PATH = "delivery/app"

    fun build(params: CMPUrlParams): String {
        val base = if (params.domain.contains("://")) params.domain.trimEnd('/') else "https://${params.domain}"
        val uri = Uri.parse("$base/$PATH").buildUpon()
            .appendQueryParameter("cdid", params.baseUrl)
            .appendQueryParameter("l", params.language)
            .appendQueryParameter("appname", params.appName)
            .appendQueryParameter("bundle", params.bundle)
            .appendQueryParameter("cmpdevice", params.deviceSupport)
            .appendQueryParameter("cmpusecase", params.useCase.name.lowercase())
        if (params.isDebugMode) uri.appendQueryParameter("cmpdebug", "1")
        if (params.darkMode) uri.appendQueryParameter("cmpdarkmode", "1")
        params.forceRegulation?.let { uri.appendQueryParameter("cmpregulationkey", it) }
        // OPEN_CONSENT adds cmpscreen=1 on top of its use case name.
        if (params.useCase == UseCase.OPEN_CONSENT) uri.appendQueryParameter("cmpscreen", "1")
        if (params.jumpToSettings) uri.appendQueryParameter("cmpsettings", "1")
        if (params.acceptAll) uri.appendQueryParameter("cmpautoaccept", "1")
        if (params.rejectAll) uri.appendQueryParameter("cmpautoreject", "1")
        // The purpose and vendor lists enable entries only under the two ENABLE use cases; under
        // any other use case the same lists are sent as entries to disable. Example: purposes [a,
        // b] with ENABLE_CONSENT_PURPOSES become cmpsetpurposes=a,b.
        val enable = params.useCase == UseCase.ENABLE_CONSENT_PURPOSES || params.useCase == UseCase.ENABLE_CONSENT_VENDORS
        if (params.purposes.isNotEmpty()) uri.appendQueryParameter(if (enable) "cmpsetpurposes" else "cmpdisablepurposes", params.purposes.joinToString(","))
        if (params.vendors.isNotEmpty()) uri.appendQueryParameter(if (enable) "cmpsetvendors" else "cmpdisablevendors", params.vendors.joinToString(","))
        if (params.updateVendors) uri.appendQueryParameter("cmpupdatevendors", "1")
        // A null or empty consent ends the URL here with no import.
        val consent = params.consent?.takeIf { it.isNotEmpty() } ?: return uri.build().toString()
        // The consent goes in the fragment, which the browser keeps from the server, unless noHash asks for the query.
        return if (params.noHash) uri.appendQueryParameter("cmpimport", consent).build().toString()
        else uri.build().toString() + "#cmpimport=" + Uri.encode(consent)
    }
}
