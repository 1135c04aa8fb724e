package net.consentmanager.cm_sdk_android_v3

/**
 * Everything the consent layer URL carries. [baseUrl] is the CMP's code id, [domain] the host of the
 * consent service (it may carry its own scheme, e.g. a service on this machine over http).
 */
internal data class CMPUrlParams(
    val baseUrl: String,
    val domain: String,
    val useCase: UseCase,
    var consent: String?,
    val language: String,
    val appName: String,
    val bundle: String,
    val isDebugMode: Boolean,
    val deviceSupport: String,
    val darkMode: Boolean,
    val noHash: Boolean,
    val forceRegulation: String?,
    var acceptAll: Boolean = false,
    var rejectAll: Boolean = false,
    var purposes: List<String> = emptyList(),
    var vendors: List<String> = emptyList(),
    var updateVendors: Boolean = false,
    var jumpToSettings: Boolean = false,
) {
    /** Takes the extra entries of an API call (acceptAll, addPurposes, consent, ...). */
    @Suppress("UNCHECKED_CAST")
    fun apply(extra: Map<String, Any>) {
        for ((key, value) in extra) when (key) {
            "acceptAll" -> acceptAll = value as Boolean
            "rejectAll" -> rejectAll = value as Boolean
            "addPurposes" -> purposes = value as List<String>
            "addVendors" -> vendors = value as List<String>
            "updateVendors" -> updateVendors = value as Boolean
            "jumpToSettings" -> jumpToSettings = value as Boolean
            "consent" -> consent = value as String
        }
    }
}
