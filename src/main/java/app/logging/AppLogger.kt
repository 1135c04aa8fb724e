/*
 * Writes app diagnostics to Firebase Crashlytics as log lines prefixed by level, and as custom
 * keys for language, orientation and push state. logStartupInfo is the launch entry point: it
 * reads the push setting from the Koin container, turns collection on and then sets the three
 * keys. Every method looks up the Crashlytics instance itself, so the object holds no state of its
 * own. Log lines and keys are not sent on their own; they travel with the next crash or recorded
 * exception.
 */
package app.logging

import model.Language
import android.content.Context
import android.content.res.Configuration
import app.common.AppPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.context.GlobalContext

object AppLogger {

    fun logStartupInfo(
        context: Context,
        selectedLanguage: Language?
    ) {
        // GlobalContext.get() throws if Koin has not been started, so this must run after Koin
        // startup.
        val pushEnabled = GlobalContext.get()
            .get<AppPreferences>(AppPreferences::class, null, null)
            .isNotificationsEnabled

        // Crashlytics persists this setting across launches, so calling it here overrides any
        // earlier opt-out.
        FirebaseCrashlytics.getInstance()
            .setCrashlyticsCollectionEnabled(true)

        logLanguage(selectedLanguage)
        logOrientation(
            context.resources.configuration.orientation
        )
        logPush(pushEnabled)
    }

    fun logDebug(
        tag: String,
        message: String
    ) {
        FirebaseCrashlytics.getInstance()
            .log("Debug: $tag,MESSAGE:$message")
    }

    fun logInfo(
        tag: String,
        message: String
    ) {
        FirebaseCrashlytics.getInstance()
            .log("INFO/TAG: $tag,MESSAGE:$message")
    }

    fun logVerbose(
        tag: String,
        message: String
    ) {
        FirebaseCrashlytics.getInstance()
            .log("Verbose: $tag,MESSAGE:$message")
    }

    fun logError(
        tag: String,
        message: String
    ) {
        FirebaseCrashlytics.getInstance()
            .log("ERROR/TAG: $tag,MESSAGE:$message")
    }

    fun logException(
        tag: String,
        message: String,
        throwable: Throwable
    ) {
        // The message is logged before recordException so that it appears in the log attached to
        // that non-fatal report.
        logError(tag, message)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    fun logOpen(
        tag: String,
        message: String
    ) {
        FirebaseCrashlytics.getInstance()
            .log(
                "Open: $tag,MESSAGE:$message"
            )
    }

    private fun logLanguage(selectedLanguage: Language?) {
        // A custom key keeps only its latest value, so a later call replaces the language; a null
        // selection records a fixed fallback text.
        FirebaseCrashlytics.getInstance().setCustomKey(
            "Language-Selection ",
            selectedLanguage?.code
                ?: "Could not detect default language"
        )
    }

    private fun logOrientation(orientation: Int) {
        FirebaseCrashlytics.getInstance().setCustomKey(
            "Orientation",
            orientationName(orientation)
        )
    }

    /**
     * Public, so callers can update the Push key after startup as well.
     */
    fun logPush(
        pushEnabled: Boolean
    ) {
        FirebaseCrashlytics.getInstance().setCustomKey(
            "Push",
            pushEnabled
        )
    }

    /**
     * Any value other than the three named constants maps to an empty string.
     */
    private fun orientationName(orientation: Int): String =
        when (orientation) {
            Configuration.ORIENTATION_UNDEFINED ->
                "undefined"

            Configuration.ORIENTATION_PORTRAIT ->
                "portrait"

            Configuration.ORIENTATION_LANDSCAPE ->
                "landscape"

            else -> ""
        }
}
