package net.consentmanager.cm_sdk_android_v3

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The stored consent: the consent string, its JSON data and when it was stored (epoch ms). */
internal data class ConsentData(val consentString: String?, val jsonObject: String?, val lastUpdated: Long)

/** Where the SDK keeps the consent between launches. */
internal interface CMPUserPreferencesService {
    fun getConsentData(): ConsentData
    fun saveConsentData(consentString: String, jsonObject: String, tcf: String?, addtlConsent: String?)
    fun resetConsentManagementData()
}

/**
 * Keeps the consent in the app's default SharedPreferences under the CMP_ keys (the names the app's
 * MigrationManager moves older versions' values to) and the IAB TCF keys that other SDKs read.
 */
internal class CMPUserPreferencesServiceImpl(context: Context) : CMPUserPreferencesService {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun getConsentData() = ConsentData(
        preferences.getString(KEY_CONSENT_STRING, null)?.takeIf { it.isNotEmpty() },
        preferences.getString(KEY_USER_CONSENT, null),
        preferences.getString(KEY_LAST_UPDATED, null)?.toLongOrNull() ?: 0L
    )

    override fun saveConsentData(consentString: String, jsonObject: String, tcf: String?, addtlConsent: String?) {
        preferences.edit()
            .putString(KEY_CONSENT_STRING, consentString)
            .putString(KEY_USER_CONSENT, jsonObject)
            .putString(KEY_LAST_UPDATED, System.currentTimeMillis().toString())
            .apply { if (tcf.isNullOrEmpty()) remove(KEY_TCF_STRING) else putString(KEY_TCF_STRING, tcf) }
            .apply { if (addtlConsent.isNullOrEmpty()) remove(KEY_ADDTL_CONSENT) else putString(KEY_ADDTL_CONSENT, addtlConsent) }
            .apply()
    }

    override fun resetConsentManagementData() {
        preferences.edit().apply { ALL_KEYS.forEach { remove(it) } }.apply()
    }

    companion object {
        const val KEY_CONSENT_STRING = "CMP_ConsentString"
        const val KEY_USER_CONSENT = "CMP_UserConsent"
        const val KEY_LAST_UPDATED = "CMP_ConsentLastUpdated"
        const val KEY_TCF_STRING = "IABTCF_TCString"
        const val KEY_ADDTL_CONSENT = "IABTCF_AddtlConsent"
        private val ALL_KEYS = listOf(
            KEY_CONSENT_STRING, KEY_USER_CONSENT, KEY_LAST_UPDATED, KEY_TCF_STRING, KEY_ADDTL_CONSENT,
            "CMP_MetaKeys", "CMP_ConsentDryCheckLastUpdated", "CMP_ConsentDryCheckStatus"
        )
    }
}
