/*
 * Backs the repository with the Room DAO, filling and filtering rows by the language
 * LanguageManager currently reports as selected.
 */
package app.topstory

import app.common.LanguageManager

class TopStoryRepositoryImpl(
    private val topStoryDao: TopStoryDao,
    private val languageHelper: LanguageManager
): TopStoryRepository {

    override suspend fun clear() {
        topStoryDao.clear()
    }

    override suspend fun getTopStories(): List<TopStory> {
        // Reads the selected language at call time, so switching language changes results while
        // other languages' rows stay stored.
        return topStoryDao.getTopStoriesByLanguage(languageHelper.getSelectedLanguage().languageId)
    }

    override suspend fun getTopStoriesByLanguage(identifier: String): List<TopStory> {
        return topStoryDao.getTopStoriesByLanguage(identifier)
    }

    override suspend fun insertTopStory(
        id: Int,
        teaser: String,
        iconUrl: String,
        deeplinkUrl: String,
        categoryName: String,
        creationDate: String
    ) {
        // Language is the current selection, not a parameter; insertTime defaults to now.
        topStoryDao.insert(
            TopStory(
                id,
                teaser,
                iconUrl,
                languageHelper.getSelectedLanguage().languageId,
                deeplinkUrl,
                categoryName,
                creationDate
            )
        )
    }
}
