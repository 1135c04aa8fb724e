/*
 * Backs a language picker with a list of recently chosen languages and reports click and switch
 * events. fetchLastSelectedLanguages loads the stored entries and keeps the first three. If none
 * are stored, it saves the current app language as a seed before publishing the list to languages.
 * containsLanguage checks that published list, so it returns false until a fetch has finished.
 */
package languageselection.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.base.BaseViewModel
import app.common.LanguageManager
import app.common.SingleLiveEvent
import app.language.interactor.LanguageSelectionInteractor
import de.dw.mobile.road.languageSelection.data.LanguageSelection as Language
import app.analytics.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LanguageListViewModel(
    private val languageSelectionInteractor: LanguageSelectionInteractor,
    private val languageHelper: LanguageManager,
    private val eventTrackingInteractor: Analytics
) : BaseViewModel() {

    val languages: MutableLiveData<List<Language>> = MutableLiveData()
    val selectedLanguageId: SingleLiveEvent<Int> = SingleLiveEvent()

    fun fetchLastSelectedLanguages() {
        viewModelScope.launch {
            // take(3) keeps at most three entries: five stored entries yield the first three in
            // the order loadLanguages returns them.
            val lastSelectedLanguages = languageSelectionInteractor.loadLanguages().take(3)
            val list = insertInitialLanguageIfNeeded(lastSelectedLanguages)
            // LiveData.value may only be set on the main thread, hence the switch before
            // publishing.
            withContext(Dispatchers.Main) {
                languages.value = list
            }
        }
    }

    private suspend fun insertInitialLanguageIfNeeded(languages: List<Language>): List<Language> {
        if (languages.isEmpty()) {
            val selectedLang = languageHelper.getSelectedLanguage()

            val language = Language(
                languageId = selectedLang.id,
                name = selectedLang.name,
                code = selectedLang.code
            )
            // Once the seed is stored, later fetches find a non-empty list and skip this branch.
            languageSelectionInteractor.insertLanguage(language)

            return listOf(language)
        }
        return languages
    }

    fun insertSelectedLanguage(language: Language) {
        viewModelScope.launch {
            languageSelectionInteractor.insertLanguage(language)
        }
    }

    fun containsLanguage(langId: Int): Boolean {
        return languages.value?.any { it.languageId == langId } ?: false
    }

    /**
     * This takes the model.Language type rather than the data Language used elsewhere, and emits
     * its id as a one-shot event.
     */
    fun onLastSelectedLanguageClick(language: model.Language) {
        selectedLanguageId.value = language.id
    }

    /**
     * oldLanguage is whatever locale LanguageManager reports as selected at the moment this runs.
     */
    fun trackLanguageSwitch(newLanguage: String) {
        eventTrackingInteractor.sendEvent(
            AnalyticsEvent.LanguageSwitch(
                oldLanguage = languageHelper.getSelectedLanguage().locale,
                newLanguage = newLanguage
            )
        )
    }

    companion object
}
