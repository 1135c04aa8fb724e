/*
 * Passes each call straight through to LanguageSelectionDao. Every method suspends, so callers run
 * them from a coroutine.
 */
package app.language

import de.dw.mobile.road.languageSelection.data.LanguageSelection
import language.LanguageSelectionDao

/** The recently chosen languages, stored in RoadDatabase's LanguageSelection table. */
class LanguageSelectionRepository(private val languageSelectionDao: LanguageSelectionDao) {
    suspend fun loadLanguages(): List<LanguageSelection> = languageSelectionDao.getAll()

    suspend fun insertLanguage(language: LanguageSelection) = languageSelectionDao.insert(language)

    suspend fun getLanguageByCode(code: String): LanguageSelection = languageSelectionDao.getByCode(code)

    suspend fun updateLanguage(language: LanguageSelection) = languageSelectionDao.update(language)

    /**
     * The whole list is removed in one DAO call.
     */
    suspend fun deleteLanguages(languages: List<LanguageSelection>) = languageSelectionDao.delete(languages)
}
