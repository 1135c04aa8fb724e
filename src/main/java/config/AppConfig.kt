package config

import android.content.Context
import android.content.res.Configuration
import de.dw.mobile.classic.data.config.EpgChannel
import de.dw.mobile.classic.data.config.Language
import prefs.Preferences
import java.util.Locale

/** The classic app's language and TV channel, as the classic configuration lists them and the user picked them. */
class AppConfig(private val preferences: Preferences) {
    /** The picked language; with none picked (or none listed), the first listed or the default language. */
    val selectedLanguage: Language
        get() {
            val languages = preferences.languages.orEmpty().filterNotNull()
            return languages.find { it.languageCode == preferences.selectedLanguage } ?: languages.firstOrNull() ?: Language()
        }

    val language: Language get() = selectedLanguage

    fun currentLanguage(): Language = selectedLanguage

    /** The picked channel, else the language's default channel, else the first one. */
    fun currentEpgChannel(): EpgChannel? {
        val channels = preferences.epgChannels.orEmpty()
        val id = preferences.epgChannelId.takeIf { it >= 0 } ?: selectedLanguage.defaultChannel
        return channels.find { it.id == id } ?: channels.firstOrNull()
    }

    companion object {
        /** Sets the locale on the context's resources; a null locale leaves them as they are. */
        @JvmStatic
        fun applyLocale(context: Context, locale: Locale?): Context {
            if (locale == null) return context
            Locale.setDefault(locale)
            val config = Configuration(context.resources.configuration)
            config.setLocale(locale)
            @Suppress("DEPRECATION")
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
            return context
        }
    }
}
