/*
 * Keeps a bookmark list and a one-shot event stream for the screens that show bookmarked articles,
 * and reaches storage through BookmarkInteractor and RoadRepository. Reads, writes and refreshes
 * run in viewModelScope coroutines, and each finished read is published to bookmarks on the main
 * thread. Adding or removing a bookmark records an analytics event first, then starts the storage
 * write in its own coroutine. The detail page's bookmark toolbar icon and snackbar are set here
 * from the current bookmark state.
 */
package bookmark.ui

import android.app.Activity
import android.content.Context
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.base.BaseViewModel
import app.common.LanguageManager
import app.common.SingleLiveEvent
import app.drawer.UrlSharer
import app.queries.IconResources
import app.queries.StringResources
import app.queries.ViewIds
import app.utils.parseTrailingId
import bookmark.data.BookmarkInteractor
import bookmark.model.Bookmark
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import road.repository.RoadRepository
import timber.log.Timber

internal class RoadBookmarkViewModel(
    private val roadRepository: RoadRepository,
    private val bookmarkInteractor: BookmarkInteractor,
    private val shareUrlInteractor: UrlSharer,
    private val eventTrackingInteractor: Analytics,
    private val languageHelper: LanguageManager
) : BaseViewModel() {
    val bookmarks = MutableLiveData<List<Bookmark>>()

    val events = SingleLiveEvent<RoadBookmarkEvent>()

    /**
     * Inserts the bookmark again and then reloads the list, so a row removed through
     * onDeleteBookmark comes back into view.
     */
    fun revertDeletion(bookmark: Bookmark) {
        viewModelScope.launch {
            bookmarkInteractor.insertBookmark(bookmark)
            refreshBookmarks()
        }
    }

    fun shareBookmarkUrl(
        activity: Activity,
        url: String
    ) {
        shareUrlInteractor.shareUrl(activity, "https://www.broadcaster.example" + url)
    }

    /**
     * Joins the site base, the selected language code and "a-" with the id, so id 42 with code
     * "de" ends in "/de/a-42".
     */
    fun buildPageUrl(id: Int): String =
        "https://www.broadcaster.example/" + languageHelper.getSelectedLanguage().code + "/a-$id"

    fun trackBookmarkCounts(bookmarksCount: Int, uniqueLanguagesCount: Int) {
        eventTrackingInteractor.trackBookmarkStatus(bookmarksCount, uniqueLanguagesCount)
    }

    /**
     * When refresh is true after deleting the bookmark from the database
     * the UI will be refreshed
     */
    fun deleteBookmark(id: Int, refresh: Boolean = false) {
        // Tracking runs at once, before the launched removal has finished.
        eventTrackingInteractor.trackRemoveBookmark(AnalyticsEvent.RemoveBookmark(buildPageUrl(id)))
        viewModelScope.launch {
            bookmarkInteractor.removeBookmark(id)
            // Only onDeleteBookmark passes true here; the detail-page toggle keeps the default
            // false and leaves the list untouched.
            if(refresh) refreshBookmarks()
        }
    }

    fun fetchBookmarkDataIntoDB(id: Int) {
        eventTrackingInteractor.trackAddBookmark(AnalyticsEvent.AddBookmark(buildPageUrl(id)))
        viewModelScope.launch { roadRepository.fetchBookmarkIntoDB(id) }
    }

    fun fetchBookmarks() {
        viewModelScope.launch {
            refreshBookmarks()
        }
    }

    suspend fun getBookmarksCount(): Int {
        val bookmarks = bookmarkInteractor.getBookmarks()
        return bookmarks.size
    }

    /**
     * Treats the first non-empty path segment of each bookmark URL as its language: "/en/a-12"
     * gives "en", while a URL of only "/" gives "" and is dropped before counting distinct codes.
     */
    suspend fun getUniqueLanguagesCount(): Int {
        return bookmarkInteractor.getBookmarks()
            .map { bookmark ->
                val pathSegments = bookmark.url.split("/").filter { segment -> segment.isNotEmpty() }
                pathSegments.firstOrNull().orEmpty() // Extract language code
            }
            .filter { languageCode -> languageCode.isNotEmpty() } // Filter out invalid paths
            .toSet() // Use a Set to ensure unique values
            .size
    }

    /**
     * The icon is set once the lookup returns, so it can appear after the menu is first drawn; a
     * null menu is ignored.
     */
    fun handleBookmarkIconInDetailPage(
        id: Int,
        menu: Menu?,
        context: Context
    ) {
        viewModelScope.launch {
            val isBookmarked = isPageIdInBookmarkDB(id)

            val icon = if (isBookmarked) {
                IconResources.bookmarked
            } else {
                IconResources.notBookmarked
            }

            menu?.findItem(ViewIds.bookmarkIcon)?.icon =
                ContextCompat.getDrawable(context, icon)
        }
    }

    fun showBookmarkSnackbar(
        currentMenu: Menu?,
        context: Context,
        view: View,
        icon: Int,
        stringRes: Int
    ) {
        currentMenu?.findItem(ViewIds.bookmarkIcon)?.icon =
            ContextCompat.getDrawable(context, icon)

        val bookmarkSnackbar: Snackbar = Snackbar.make(
            view,
            stringRes,
            Snackbar.LENGTH_LONG
        )

        // setMargins takes pixels, so the snackbar is inset by 32 pixels on every side.
        val snackbarMargin = 32

        // The cast assumes the snackbar's view sits in a FrameLayout; other parent layout params
        // would throw here.
        val snackbarLayoutParams = bookmarkSnackbar.view.layoutParams as FrameLayout.LayoutParams

        snackbarLayoutParams.setMargins(
            snackbarMargin,
            snackbarMargin,
            snackbarMargin,
            snackbarMargin
        )

        bookmarkSnackbar.view.layoutParams = snackbarLayoutParams

        bookmarkSnackbar.show()
    }

    fun handleBookmarkOnClick(
        currentDetailPageUrl: MutableLiveData<String>,
        currentMenu: Menu?,
        context: Context,
        drawerLayout: DrawerLayout
    ) {
        // Does nothing when the detail page URL has no value.
        currentDetailPageUrl.value?.let { url ->
            viewModelScope.launch {
                val id = url.parseTrailingId()
                // Toggles on the stored state. The icon and snackbar update right away, while the
                // removal or fetch finishes in a separate coroutine.
                if (isPageIdInBookmarkDB(id)) {
                    deleteBookmark(id)
                    showBookmarkSnackbar(currentMenu, context, drawerLayout, IconResources.notBookmarked, StringResources.bookmarkRemoved)
                } else {
                    fetchBookmarkDataIntoDB(id)
                    showBookmarkSnackbar(currentMenu, context, drawerLayout, IconResources.bookmarked, StringResources.bookmarkAdded)
                }
            }
        }
    }


    /**
     * Runs the lookup on the IO dispatcher. If the check throws, the error is logged and the page
     * counts as not bookmarked, so a click then takes the add path.
     */
    suspend fun isPageIdInBookmarkDB(
        id: Int
    ): Boolean = withContext(Dispatchers.IO) {

        try {
            bookmarkInteractor.isPageIdBookmarked(id)
        } catch (e: Exception) {
            Timber.e(e, "Error during the check is pageid in the database")
            false
        }
    }

    fun onOpenBookmark(bookmark: Bookmark) {
        events.value = RoadBookmarkEvent.ShowDetail(bookmark)
    }

    fun onShareBookmark(bookmark: Bookmark) {
        events.value = RoadBookmarkEvent.Share(bookmark)
    }

    fun onDeleteBookmark(bookmark: Bookmark) {
        // The event is emitted before removal starts, and the refresh flag makes the list reload
        // once the row is gone.
        events.value = RoadBookmarkEvent.Deleted(bookmark)
        deleteBookmark(bookmark.id, true)
    }

    /**
     * Emits [RoadBookmarkEvent.Added] event
     */
    fun emitBookmarkAddedEvent(bookmark: Bookmark) {
        events.value = RoadBookmarkEvent.Added(bookmark)
    }

    fun emitBookmarkRemovedEvent(bookmark: Bookmark) {
        events.value = RoadBookmarkEvent.Removed(bookmark)
    }

    /**
     * Reads the list on the caller's dispatcher and then switches to Main, because LiveData.value
     * may only be set on the main thread.
     */
    suspend fun refreshBookmarks() {
        val bookmarks: List<Bookmark> = bookmarkInteractor.getBookmarks()

        withContext(Dispatchers.Main) {
            this@RoadBookmarkViewModel.bookmarks.value = bookmarks
        }
    }

}
