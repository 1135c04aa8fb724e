/*
 * Suspend contract to clear, read and insert top stories; insert takes no language, leaving that
 * to the implementation.
 */
package app.topstory

interface TopStoryRepository {

    suspend fun clear()

    suspend fun getTopStories(): List<TopStory>

    suspend fun getTopStoriesByLanguage(identifier: String): List<TopStory>

    suspend fun insertTopStory(
        id: Int,
        teaser: String,
        iconUrl: String,
        deeplinkUrl: String,
            categoryName: String,
        creationDate: String
    )
}
