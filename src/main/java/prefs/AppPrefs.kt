package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.joda.time.DateTime

/**
 * The road app's own settings and state, kept in one SharedPreferences file. The code reads it under
 * several names (prefs., app.prefs., app.preferences., app.common., settings., storage.): this is the one class.
 */
class AppPrefs(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    private val sdkPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    // Feature flag of the Outline proxy, and the proxy switch of the settings.
    fun isOutlineEnabled(): Boolean = preferences.getBoolean(KEY_OUTLINE_ENABLED, false)


    fun isProxyEnabled(): Boolean = preferences.getBoolean(KEY_PROXY_ENABLED, true)

    // The settings switch's names for the same value.
    fun isProxyActive(): Boolean = isProxyEnabled()

    fun setProxyActive(active: Boolean) = preferences.edit().putBoolean(KEY_PROXY_ENABLED, active).apply()


    // Legal pages, as the content API names them.
    fun getPrivacyPolicyUrl(): String? = preferences.getString(KEY_POLICY_URL, null)

    fun setPolicyUrl(url: String) = preferences.edit().putString(KEY_POLICY_URL, url).apply()


    fun setLegalUrl(url: String) = preferences.edit().putString(KEY_LEGAL_URL, url).apply()

    // The drawer's labels of the policy and legal entries, in the edition's language.
    fun setNavPolicy(title: String) = preferences.edit().putString(KEY_NAV_POLICY, title).apply()

    fun setNavLegal(title: String) = preferences.edit().putString(KEY_NAV_LEGAL, title).apply()

    // First-run prompts of the home tab.
    fun isNotificationPromptSeen(): Boolean = preferences.getBoolean(KEY_NOTIFICATION_PROMPT_SEEN, false)

    fun setNotificationPromptSeen(seen: Boolean) = preferences.edit().putBoolean(KEY_NOTIFICATION_PROMPT_SEEN, seen).apply()

    fun isSettingsPromptSeen(): Boolean = preferences.getBoolean(KEY_SETTINGS_PROMPT_SEEN, false)

    fun setSettingsPromptSeen(seen: Boolean) = preferences.edit().putBoolean(KEY_SETTINGS_PROMPT_SEEN, seen).apply()


    fun setOnboardingActive(active: Boolean) = preferences.edit().putBoolean(KEY_ONBOARDING_ACTIVE, active).apply()

    // The app-update prompt of the home tab: the policy (OPTIONAL, MANDATORY, IGNORE) and the user's "remind later".
    fun updatePolicy(): String? = preferences.getString(KEY_UPDATE_POLICY, null)

    fun isUpdatePostponed(): Boolean = preferences.getBoolean(KEY_UPDATE_POSTPONED, false)

    fun setUpdatePostponed(postponed: Boolean) = preferences.edit().putBoolean(KEY_UPDATE_POSTPONED, postponed).apply()

    // The consent layer: whether it was shown once (first launch) or dismissed for good, and whether the
    // consent SDK holds a consent (its CMP_ConsentString key in the default preferences, as MigrationManager names it).
    fun isConsentDismissed(): Boolean = preferences.getBoolean(KEY_CONSENT_DISMISSED, false)

    fun isConsentShown(): Boolean = preferences.getBoolean(KEY_CONSENT_SHOWN, false)

    fun setConsentShown(shown: Boolean) = preferences.edit().putBoolean(KEY_CONSENT_SHOWN, shown).apply()

    fun hasConsentData(): Boolean = !sdkPreferences.getString(KEY_CMP_CONSENT_STRING, null).isNullOrEmpty()

    // Sessions, for the rating prompt.
    fun getSessionStartTime(): Long = preferences.getLong(KEY_SESSION_START, 0L)

    fun setSessionStartTime(time: Long) = preferences.edit().putLong(KEY_SESSION_START, time).apply()

    fun getFirstOpenTime(): Long = preferences.getLong(KEY_FIRST_OPEN, 0L)

    fun setFirstOpenTime(time: Long) = preferences.edit().putLong(KEY_FIRST_OPEN, time).apply()

    fun getSessionHistory(): MutableList<Pair<Long, Long>> {
        val json = preferences.getString(KEY_SESSION_HISTORY, null) ?: return mutableListOf()
        return gson.fromJson(json, object : TypeToken<MutableList<Pair<Long, Long>>>() {}.type)
    }

    fun setSessionHistory(history: List<Pair<Long, Long>>) =
        preferences.edit().putString(KEY_SESSION_HISTORY, gson.toJson(history)).apply()

    // Classic app: the election results feed (a setting, else the system property election.url) and its
    // last good JSON, shown when a fetch fails.
    fun getElectionUrl(): String? = preferences.getString(KEY_ELECTION_URL, null) ?: System.getProperty("election.url")

    fun getElectionData(): String? = preferences.getString(KEY_ELECTION_DATA, null)

    fun setElectionData(json: String?) = preferences.edit().putString(KEY_ELECTION_DATA, json).apply()

    // Classic app: the offline download, its network setting, its package URL and when it last ran.
    enum class NetworkState { NEVER, WIFI, ALWAYS }

    var networkState: NetworkState
        get() = NetworkState.valueOf(preferences.getString(KEY_OFFLINE_NETWORK, null) ?: NetworkState.WIFI.name)
        set(value) = preferences.edit().putString(KEY_OFFLINE_NETWORK, value.name).apply()

    var downloadWorkerUrl: String?
        get() = preferences.getString(KEY_OFFLINE_URL, null)
        set(value) = preferences.edit().putString(KEY_OFFLINE_URL, value).apply()

    fun skipOfflineImage(): Boolean = preferences.getBoolean(KEY_OFFLINE_SKIP_IMAGES, false)

    fun saveCurrentDownloadTime(time: DateTime) = preferences.edit().putLong(KEY_OFFLINE_DOWNLOAD_TIME, time.millis).apply()

    /** When the offline download last ran (the epoch when it never did). */
    val lastDownloadTime: DateTime get() = DateTime(preferences.getLong(KEY_OFFLINE_DOWNLOAD_TIME, 0))

    companion object {
        const val PREFERENCES_NAME = "road_preferences"
        private const val KEY_OUTLINE_ENABLED = "outline_enabled"
        private const val KEY_PROXY_ENABLED = "proxy_enabled"
        private const val KEY_POLICY_URL = "policy_url"
        private const val KEY_LEGAL_URL = "legal_url"
        private const val KEY_NAV_POLICY = "nav_policy"
        private const val KEY_NAV_LEGAL = "nav_legal"
        private const val KEY_NOTIFICATION_PROMPT_SEEN = "notification_prompt_seen"
        private const val KEY_SETTINGS_PROMPT_SEEN = "settings_prompt_seen"
        private const val KEY_ONBOARDING_ACTIVE = "onboarding_active"
        private const val KEY_UPDATE_POLICY = "update_policy"
        private const val KEY_UPDATE_POSTPONED = "update_postponed"

        private const val KEY_CONSENT_DISMISSED = "consent_dismissed"
        private const val KEY_CONSENT_SHOWN = "consent_shown"
        private const val KEY_CMP_CONSENT_STRING = "CMP_ConsentString"
        private const val KEY_SESSION_START = "session_start_time"
        private const val KEY_FIRST_OPEN = "first_open_time"
        private const val KEY_SESSION_HISTORY = "session_history"
        const val KEY_ELECTION_URL = "election_url"
        private const val KEY_ELECTION_DATA = "election_data"
        private const val KEY_OFFLINE_NETWORK = "offline_network_state"
        private const val KEY_OFFLINE_URL = "offline_download_url"
        const val KEY_OFFLINE_SKIP_IMAGES = "offline_skip_images"
        private const val KEY_OFFLINE_DOWNLOAD_TIME = "offline_download_time"
    }
}
