package bookmark.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.Menu
import android.widget.PopupMenu
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.common.AppPreferences
import app.di.AppModule
import bookmark.data.BookmarkInteractor
import de.dw.mobile.R
import de.dw.mobile.road.database.RoadDatabase
import de.dw.mobile.road.database.databaseModule
import kotlinx.coroutines.runBlocking
import model.Language
import modules.repositoriesModule
import modules.utilsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import presentation.viewModelsModule
import remote.remoteModule
import standin.StandIns
import java.lang.reflect.Proxy

/**
 * The bookmark jobs through RoadBookmarkViewModel as Koin builds it: the toolbar toggle (details fetched from the
 * content API stand-in), and the list's open, share and delete with undo.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoadBookmarkViewModelTest {
    private lateinit var activity: Activity
    private lateinit var drawer: DrawerLayout
    private lateinit var menu: Menu
    private lateinit var viewModel: RoadBookmarkViewModel
    private lateinit var interactor: BookmarkInteractor
    private val tracked = mutableListOf<Any?>()

    // The tracker the view model reports to; it records what it is given.
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Analytics::class.java)) { _, method, args ->
        tracked += args?.singleOrNull()
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as Analytics

    @Before
    fun start() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(AppModule.appModule, utilsModule(), databaseModule, repositoriesModule(), remoteModule(), viewModelsModule(),
                module { single { analytics } })
        }
        get<AppPreferences>(AppPreferences::class.java).setSelectedLanguage(Language(id = 2, locale = "en"))
        activity = Robolectric.buildActivity(Activity::class.java).get().apply { setTheme(R.style.AppTheme) }
        drawer = DrawerLayout(activity)
        activity.setContentView(drawer)
        menu = PopupMenu(activity, drawer).menu.also { activity.menuInflater.inflate(R.menu.main_menu, it) }
        viewModel = get(RoadBookmarkViewModel::class.java)
        interactor = get(BookmarkInteractor::class.java)
    }

    @After
    fun stop() {
        get<RoadDatabase>(RoadDatabase::class.java).close()
        stopKoin()
    }

    /** Runs the main looper until the condition holds (the view model's work hops to IO and back). */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun bookmarked(id: Int) = runBlocking { interactor.isPageIdBookmarked(id) }

    private fun iconId() = shadowOf(menu.findItem(R.id.bookmarkItem).icon).createdFromResId

    private fun snackbarText() =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun theToolbarToggleSavesTheOpenArticleAndRemovesItTheSecondTime() {
        val currentUrl = MutableLiveData("https://www.news.example/en/solar-farms-in-the-desert/a-1002")
        viewModel.handleBookmarkOnClick(currentUrl, menu, activity, drawer)
        awaitMain { bookmarked(1002) }
        val saved = runBlocking { interactor.getBookmarks() }.single()
        assertEquals("Solar farms in the desert" to "/en/solar-farms-in-the-desert/a-1002", saved.title to saved.url)
        assertEquals(R.drawable.bookmark_icon_saved, iconId())
        assertEquals("Bookmark saved", snackbarText())
        assertEquals(AnalyticsEvent.AddBookmark("https://www.broadcaster.example/en/a-1002"), tracked.single())

        viewModel.handleBookmarkOnClick(currentUrl, menu, activity, drawer)
        awaitMain { !bookmarked(1002) }
        assertEquals(R.drawable.bookmark_icon_unsaved, iconId())
        assertEquals("Bookmark removed", snackbarText())
        assertEquals(AnalyticsEvent.RemoveBookmark("https://www.broadcaster.example/en/a-1002"), tracked.last())

        // A detail page shows the state of its own article.
        runBlocking { interactor.insertBookmark(saved) }
        viewModel.handleBookmarkIconInDetailPage(1002, menu, activity)
        awaitMain { iconId() == R.drawable.bookmark_icon_saved }
        viewModel.handleBookmarkIconInDetailPage(1003, menu, activity)
        awaitMain { iconId() == R.drawable.bookmark_icon_unsaved }
    }

    @Test
    fun theListOpensSharesAndDeletesWithUndo() {
        viewModel.fetchBookmarkDataIntoDB(1002)
        awaitMain { bookmarked(1002) }
        viewModel.fetchBookmarks()
        awaitMain { viewModel.bookmarks.value?.size == 1 }
        val bookmark = viewModel.bookmarks.value!!.single()
        val events = mutableListOf<RoadBookmarkEvent>()
        viewModel.events.observeForever { events += it }

        viewModel.onOpenBookmark(bookmark)
        viewModel.onShareBookmark(bookmark)
        assertTrue(events[0] is RoadBookmarkEvent.ShowDetail && events[1] is RoadBookmarkEvent.Share)
        assertEquals(listOf(bookmark, bookmark), events.map { it.bookmark })
        viewModel.shareBookmarkUrl(activity, events[1].bookmark.url)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.broadcaster.example/en/solar-farms-in-the-desert/a-1002", send.getStringExtra(Intent.EXTRA_TEXT))

        viewModel.onDeleteBookmark(bookmark)
        assertTrue(events[2] is RoadBookmarkEvent.Deleted)
        awaitMain { viewModel.bookmarks.value!!.isEmpty() }
        assertFalse(bookmarked(1002))
        viewModel.revertDeletion(bookmark)
        awaitMain { viewModel.bookmarks.value == listOf(bookmark) }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandIns.start()
        }
    }
}
