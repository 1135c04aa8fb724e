package app.logging

import D6.Language
import android.content.Context
import android.content.res.Configuration
import app.common.AppPreferences
import o5.g_2

object AppLogger {

    fun logStartupInfo(
        context: Context,
        selectedLanguage: Language?
    ) {
        // The notification setting is read here, so the Push entry records its value at startup.
        val pushEnabled = m6.a_2.o.c().e().i()
            .g<AppPreferences>(AppPreferences::class, null, null)
            .isNotificationsEnabled

        g_2.a()
            .e(true)

        logLanguage(selectedLanguage)
        logOrientation(
            context.resources.configuration.orientation
        )
        logPush(pushEnabled)
    }

    /**
     * All log levels go through the same call and differ only by the text prefix.
     */
    fun logDebug(
        tag: String,
        message: String
    ) {
        g_2.a()
            .c("Debug: $tag,MESSAGE:$message")
    }

    fun logInfo(
        tag: String,
        message: String
    ) {
        g_2.a()
            .c("INFO/TAG: $tag,MESSAGE:$message")
    }

    fun logVerbose(
        tag: String,
        message: String
    ) {
        g_2.a()
            .c("Verbose: $tag,MESSAGE:$message")
    }

    fun logError(
        tag: String,
        message: String
    ) {
        g_2.a()
            .c("ERROR/TAG: $tag,MESSAGE:$message")
    }

    fun logException(
        tag: String,
        message: String,
        throwable: Throwable
    ) {
        // The error text is written before the throwable, so it comes first in the log.
        logError(tag, message)
        g_2.a().d(throwable)
    }

    fun logOpen(
        tag: String,
        message: String
    ) {
        g_2.a()
            .c(
                "Open: $tag,MESSAGE:$message"
            )
    }

    private fun logLanguage(selectedLanguage: Language?) {
        // A null language still logs a fixed fallback text, so the key always gets a value.
        g_2.a().f(
            "Language-Selection ",
            selectedLanguage?.code
                ?: "Could not detect default language"
        )
    }

    private fun logOrientation(orientation: Int) {
        g_2.a().f(
            "Orientation",
            orientationName(orientation)
        )
    }

    private fun logPush(
        pushEnabled: Boolean
    ) {
        g_2.a().g(
            "Push",
            pushEnabled
        )
    }

    /**
     * Any value other than these three constants maps to an empty string.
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
