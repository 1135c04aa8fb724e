/*
 * Keeps the app's list of supported languages and the chosen one, both read from preferences.
 * Construction loads the list and then picks a language, using either the saved id or a match for
 * the system locale. Each pick is saved back and handed to PushManager for the push subscription.
 * The companion wraps a Context so its resources use a given locale.
 */
package app.common

import model.Language
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale
import app.base.BaseViewModel

/**
 * Helper class that helps localize app.
 */

class LanguageManager(val prefs: AppPreferences) : BaseViewModel() {

    /**
     * Keyed by language id, in the order preferences supplied the languages; it stays empty until
     * loadLanguages gets a non-null list.
     */
    var languagesById: MutableMap<Int, Language> = mutableMapOf()

    init {
        init()
    }

    fun getLocale(): Locale {
        return Locale(getSelectedLanguage().language, getSelectedLanguage().country)
    }

    fun getSelectedLanguage(): Language {
        return prefs.getSelectedLanguage() ?: Language()
    }

    fun getSortedLanguages(): List<Language> {
        // Sorted by name, so the first match found in selectDefaultLanguage is the alphabetically
        // first.
        return languagesById.values.toList().sortedWith(LanguageComparator())
    }

    fun selectDefaultLanguage() {
        val languageId = prefs.getLanguageId()
        // -1 means no language was saved, so the system locale decides; otherwise the saved id is
        // looked up. If nothing matches in either case, no language is selected.
        if (languageId == -1) {
            var systemLocalLanguageCode = Locale.getDefault().language
            val countryCode = Locale.getDefault().country
            getSortedLanguages().forEach {
                // Java reports Indonesian as "in", while the language list uses "id".
                if (systemLocalLanguageCode == "in") {
                    systemLocalLanguageCode = "id"
                }
                if (systemLocalLanguageCode == it.language) {
                    // Languages other than Portuguese take the first match. Portuguese with
                    // country "002" or "BR" takes the first "pt" entry. Any other Portuguese
                    // locale, such as pt_PT, waits for the entry whose country is "002".
                    if (systemLocalLanguageCode != "pt" || (countryCode == "002" || countryCode == "BR")) {
                        selectLanguage(it)
                        return
                    } else if (it.language == "pt" && it.country == "002") {
                        selectLanguage(it)
                        return
                    }
                }
            }
            return
        } else {
            getSortedLanguages().forEach {
                if (languageId == it.id) {
                    selectLanguage(it)
                    return
                }
            }
        }
    }

    fun loadLanguages() {
        val languages = prefs.getSupportedLanguages()
        languages?.let { langs ->
            languagesById = LinkedHashMap<Int, Language>(langs.size).apply {
                langs.forEach {
                    put(it.id, it)
                }
            }
        }
    }

    fun init() {
        loadLanguages()
        // Selection reads languagesById, so loading must come first.
        selectDefaultLanguage()
    }

    fun selectLanguage(lang: Language) {
        prefs.setLanguageId(lang.id)
        prefs.setSelectedLanguage(lang)
        // The push subscription is updated to the new language; nothing is subscribed while
        // notifications are off.
        PushManager.subscribeLanguage(lang, prefs.isNotificationsEnabled())
    }

    /**
     * Wraps a new base context so that it uses the given locale.
     */
    companion object LocaleWrapper {
        fun wrapContext(context: Context, newLocale: Locale): ContextWrapper {
            var resources: Resources = context.resources
            var config: Configuration = resources.configuration
            val newContext: Context

            // From Android N the process-wide default LocaleList is also replaced; both branches
            // set the locale on the configuration and build a new context from it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(newLocale)
                LocaleList.setDefault(LocaleList(newLocale))
                newContext = context.createConfigurationContext(config)
            } else {
                config.setLocale(newLocale)
                newContext = context.createConfigurationContext(config)
            }
            return ContextWrapper(newContext)
        }
    }

    class LanguageComparator : Comparator<Language> {
        /**
         * compareValues orders a null name before any non-null one.
         */
        override fun compare(o1: Language, o2: Language) = compareValues(o1.name, o2.name)
    }
}
