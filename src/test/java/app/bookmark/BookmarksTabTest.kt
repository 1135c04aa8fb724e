/*
 * Runs bookmarks against the whole app through RoadScreens' activity. The first test works the
 * detail page's toolbar toggle. It checks the stored bookmark, the icon, the snackbar and the
 * analytics events. The second seeds a bookmark through RoadRepository and then works the
 * bookmarks tab: the row text, the empty placeholder, the popup's share and delete, undo, and
 * opening the detail page. Saved state is read through the Koin-held BookmarkInteractor, blocking
 * on its suspend calls.
 */
package app.bookmark

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCardBinding
import bookmark.data.BookmarkInteractor
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.dw.mobile.R
import de.dw.mobile.road.RoadScreens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import road.repository.RoadRepository
import webview.WebViewFragment

/**
 * Bookmarks as the app runs them (MainActivity, Koin from DTWelleApp, details from the content API stand-in):
 * the toolbar toggle on a detail page, and the bookmarks tab's list, detail, share and delete with undo.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarksTabTest : RoadScreens() {
    /**
     * A getter, so each use asks Koin again instead of keeping one instance across tests.
     */
    private val interactor get() = get<BookmarkInteractor>(BookmarkInteractor::class.java)

    @Before
    fun launch() = open()

    /**
     * isPageIdBookmarked suspends; runBlocking lets waitFor poll it as a plain condition.
     */
    private fun saved(id: Int) = runBlocking { interactor.isPageIdBookmarked(id) }
    private val toolbarMenu get() = activity.findViewById<Toolbar>(R.id.toolbar).menu
    /**
     * The toolbar icon's resource id as Robolectric recorded it, so icon states compare by
     * drawable.
     */
    private fun bookmarkIcon() = shadowOf(toolbarMenu.findItem(R.id.bookmarkItem).icon).createdFromResId
    /**
     * Null while no snackbar is shown.
     */
    private fun snackbarText() = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** Opens an article as the home tab's web view does when it navigates to one. */
    private fun openArticle(url: String) {
        visit(url)
        // Waits until the bookmark item is visible, so the test clicks a ready toolbar.
        waitFor("the detail page's bookmark action") { toolbarMenu.findItem(R.id.bookmarkItem)?.isVisible == true }
    }

    @Test
    fun theToolbarToggleSavesTheOpenArticleAndRemovesItWhenSavedAlready() {
        // Collection is on so the add and remove events are recorded and can be checked at the
        // end.
        analytics.setAnalyticsCollectionEnabled(true)
        openArticle("https://www.news.example/en/solar-farms-in-the-desert/a-1002?mobileApp=true")
        waitFor("the unsaved icon") { bookmarkIcon() == R.drawable.bookmark_icon_unsaved }
        shadowOf(activity).clickMenuItem(R.id.bookmarkItem)
        // The save is asynchronous; the test polls for page id 1002, the id at the end of the
        // article's address.
        waitFor("the saved bookmark") { saved(1002) }
        // single() also proves exactly one bookmark was stored; the title comes from the article's
        // data, not from its address.
        assertEquals("Solar farms in the desert", runBlocking { interactor.getBookmarks() }.single().title)
        waitFor("the saved icon") { bookmarkIcon() == R.drawable.bookmark_icon_saved }
        assertEquals("Bookmark saved", snackbarText())

        // Another article shows its own state; back on the saved one, the toggle removes it.
        openArticle("https://www.news.example/en/floods-rivers-rise-across-the-north/a-1001?mobileApp=true")
        waitFor("the other article's icon") { bookmarkIcon() == R.drawable.bookmark_icon_unsaved }
        openArticle("https://www.news.example/en/solar-farms-in-the-desert/a-1002?mobileApp=true")
        waitFor("the saved article's icon") { bookmarkIcon() == R.drawable.bookmark_icon_saved }
        shadowOf(activity).clickMenuItem(R.id.bookmarkItem)
        waitFor("the removed bookmark") { !saved(1002) && bookmarkIcon() == R.drawable.bookmark_icon_unsaved }
        assertEquals("Bookmark removed", snackbarText())
        // Only events ending in _bookmark are compared, in order: one add, then one remove.
        assertEquals(listOf("add_bookmark", "remove_bookmark"), analytics.events.map { it.first }.filter { it.endsWith("_bookmark") })
        // The removal event carries the article's address in its url parameter.
        assertTrue(events("remove_bookmark").last().getString("url")!!.endsWith("/a-1002"))
    }

    @Test
    fun theBookmarksTabListsOpensSharesAndDeletesWithUndo() {
        val repository = get<RoadRepository>(RoadRepository::class.java)
        // Seeds the database directly, without the UI, so the tab has one row to show.
        runBlocking { repository.fetchBookmarkIntoDB(1002) }
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.bookmarkNavItem
        // The tab's list fragment must be the only one of its kind.
        val list = activity.supportFragmentManager.fragments.filterIsInstance<BookmarkListFragment>().single()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Waits until RecyclerView has a holder at position i before binding to its view.
        fun row(i: Int): ItemCardBinding {
            waitFor("row $i on screen") { rows.findViewHolderForAdapterPosition(i) != null }
            return ItemCardBinding.bind(rows.findViewHolderForAdapterPosition(i)!!.itemView)
        }
        waitFor("the saved row") { rows.adapter?.itemCount == 1 }
        assertEquals("    Solar farms in the desert", row(0).subtitleText.text.toString())
        val placeholder = list.childFragmentManager.fragments.filterIsInstance<BookmarksFragment>().single()
        // With a row present, the empty-list placeholder stays hidden.
        assertTrue(placeholder.isHidden)

        // The row's menu shares the article's address.
        row(0).statusIcon.performClick()
        // ShadowPopupMenu gives the last popup shown; its listener is called with item 0, the
        // share item.
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.getItem(0)) }
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("DEPRECATION")
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.broadcaster.example/en/solar-farms-in-the-desert/a-1002", send.getStringExtra(Intent.EXTRA_TEXT))

        // Delete from the menu: the row goes, the placeholder shows, and Undo brings the bookmark back.
        row(0).statusIcon.performClick()
        // Item 1 is delete.
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.getItem(1)) }
        waitFor("the emptied list") { rows.adapter?.itemCount == 0 && !saved(1002) }
        assertFalse(placeholder.isHidden)
        assertEquals("Bookmark deleted", snackbarText())
        // The snackbar's action button is the undo.
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitFor("the restored row") { rows.adapter?.itemCount == 1 && saved(1002) }

        // A tap opens the article in a web view over the list.
        row(0).root.performClick()
        // The detail page is added as a child fragment of the list fragment, over the list.
        waitFor("the detail page") { list.childFragmentManager.fragments.any { it is WebViewFragment } }
        val detail = list.childFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
        // The fragment gets its address through the WEB_URL argument, without the mobileApp query.
        assertEquals("https://www.news.example/en/solar-farms-in-the-desert/a-1002", detail.requireArguments().getString("WEB_URL"))
    }
}
