/*
 * Suspending bookmark storage operations, where bookmarks are removed and looked up by their id.
 */
package bookmark.data

import bookmark.model.Bookmark

interface BookmarkInteractor {
    suspend fun insertBookmark(bookmark: Bookmark)
    suspend fun removeBookmark(id: Int)
    suspend fun getBookmarks(): List<Bookmark>
    suspend fun isPageIdBookmarked(id: Int): Boolean
}
