/*
 * Implements BookmarkInteractor by passing each call straight to BookmarkDao. Ordering,
 * replacement on insert and the exists check all come from the DAO's queries.
 */
package bookmark.data

import bookmark.BookmarkDao
import bookmark.model.Bookmark

class BookmarkInteractorImpl(private val bookmarkDao: BookmarkDao) : BookmarkInteractor {
    override suspend fun insertBookmark(bookmark: Bookmark) = bookmarkDao.insert(bookmark)

    override suspend fun removeBookmark(id: Int) = bookmarkDao.deleteById(id)

    override suspend fun getBookmarks(): List<Bookmark> = bookmarkDao.getAll()

    override suspend fun isPageIdBookmarked(id: Int): Boolean = bookmarkDao.exists(id)
}
