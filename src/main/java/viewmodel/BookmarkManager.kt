package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.bookmark.BookmarkDao
import de.dw.mobile.classic.data.bookmark.BookmarkState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The classic saved articles (My Section), kept in the classic database. */
class BookmarkManager(private val dao: BookmarkDao) : ViewModel() {
    private val all: LiveData<List<Bookmark>?> by lazy { dao.getAllBookMarkAsLiveData().map { it } }

    fun getBookmarks(): LiveData<List<Bookmark>?> = all

    fun bookmarks(): LiveData<Collection<Bookmark>?> = all.map { it }

    /** The My Section count badge follows this list. */
    val teasers: LiveData<List<Bookmark>?> get() = all

    fun removeBookmark(url: String) {
        viewModelScope.launch(Dispatchers.IO) { dao.removeByUrl(url) }
    }

    fun addBookmark(bookmark: Bookmark) {
        viewModelScope.launch(Dispatchers.IO) { dao.insert(bookmark) }
    }

    /** Whether the article at url is saved, and whether it was before the list last changed (as it is at first). */
    fun bookmarkState(url: String): LiveData<BookmarkState> {
        var last: Boolean? = null
        return all.map { bookmarks ->
            val saved = bookmarks.orEmpty().any { it.url == url }
            BookmarkState(saved, last ?: saved).also { last = saved }
        }
    }
}
