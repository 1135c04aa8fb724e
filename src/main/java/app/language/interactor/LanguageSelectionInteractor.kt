/*
 * Contract for reading stored language selections and recording a chosen one.
 */
package app.language.interactor

import de.dw.mobile.road.languageSelection.data.LanguageSelection as Language

interface LanguageSelectionInteractor {
    suspend fun loadLanguages(): List<Language>
    suspend fun insertLanguage(language: Language)
}
