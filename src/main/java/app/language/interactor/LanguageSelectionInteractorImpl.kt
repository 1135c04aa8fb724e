/*
 * Records a chosen language: a new code is inserted, a known one gets lastUpdated set to now, then
 * older entries are pruned.
 */
package app.language.interactor

import de.dw.mobile.road.languageSelection.data.LanguageSelection as Language
import app.language.LanguageSelectionRepository

class LanguageSelectionInteractorImpl(
    private val languageSelectionRepository: LanguageSelectionRepository
) : LanguageSelectionInteractor {

    override suspend fun loadLanguages() : List<Language>  {
        return languageSelectionRepository.loadLanguages()
    }

    override suspend fun insertLanguage(language: Language) {
        val languages = languageSelectionRepository.loadLanguages()

        // Matching is by code only; for a known code, the other fields passed in are ignored.
        if (!languages.map { it.code }.contains(language.code)) {
            languageSelectionRepository.insertLanguage(language)
        } else {
            val languageToUpdate = languageSelectionRepository.getLanguageByCode(language.code)
            val updatedLanguage = languageToUpdate.copy(
                lastUpdated = System.currentTimeMillis()
            )
            languageSelectionRepository.updateLanguage(updatedLanguage)
        }
        // Trims the snapshot loaded before the insert or update, which excludes the new entry.
        trimLanguages(languages)
    }

    suspend fun trimLanguages(languages: List<Language>) {
        if (languages.size > 3) {
            // With five entries, the three newest by lastUpdated stay and two are deleted.
            languageSelectionRepository.deleteLanguages(
                languages.sortedByDescending { it.lastUpdated }.drop(3)
            )
        }
    }

}
