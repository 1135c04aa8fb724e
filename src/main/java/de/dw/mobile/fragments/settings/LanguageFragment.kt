/*
 * Lists the configured languages in a single-choice ListView and checks the one AppConfig reports
 * as selected. A tap stores the chosen language code in Preferences and applies that language's
 * locale to the context.
 */
package de.dw.mobile.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import config.AppConfig
import org.koin.android.ext.android.inject
import prefs.Preferences

/** The language list of the classic configuration; a tap makes that language the app's. */
class LanguageFragment : Fragment() {
    private val preferences: Preferences by inject()
    private val appConfig: AppConfig by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Nulls are dropped before the adapter is built, so each row position indexes this same
        // list in the click handler.
        val languages = preferences.languages.orEmpty().filterNotNull()
        return ListView(requireContext()).apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            // A language without a localized display name is listed under its language code.
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, languages.map { it.displayNameLocalized ?: it.languageCode })
            setItemChecked(languages.indexOfFirst { it.languageCode == appConfig.selectedLanguage.languageCode }, true)
            setOnItemClickListener { _, _, position, _ ->
                preferences.selectedLanguage = languages[position].languageCode
                AppConfig.applyLocale(requireContext(), languages[position].locale)
            }
        }
    }
}
