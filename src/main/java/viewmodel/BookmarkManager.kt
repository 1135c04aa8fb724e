package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.bookmark.BookmarkDao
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
}
