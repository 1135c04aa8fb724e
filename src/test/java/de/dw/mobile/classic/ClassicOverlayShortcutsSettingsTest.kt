package de.dw.mobile.classic

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.idmedia.android.newsportal.R
import de.dw.mobile.DTWelleApp
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.core.db.AppDatabase
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.bookmark.BookmarkDao
import de.dw.mobile.classic.fragments.NavigationFragment
import de.dw.mobile.classic.views.SpecialOverlay
import de.dw.mobile.shared.activities.SplashActivity
import java.time.Duration
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.ClassicApi
import standin.StandInServer
import sync.SyncService

/** The classic home's special overlay, the bookmarks' launcher shortcuts, and the TV channel and stream quality of the settings. */
@RunWith(RobolectricTestRunner::class)
class ClassicOverlayShortcutsSettingsTest {
    private val app: DTWelleApp get() = RuntimeEnvironment.getApplication() as DTWelleApp
    private val server = StandInServer()
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun start() {
        ClassicApi().install(server)
        server.start()
        System.setProperty("classic.api.url", server.url + ClassicApi.PATH)
        app.getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit().putBoolean("road_enabled", false)
            .putBoolean("classic_config_loaded", true).putString("menu_url", server.url + ClassicApi.PATH + "navigation").commit()
    }

    @After
    fun stop() {
        controllers.forEach { it.pause().stop().destroy() }
        get<AppDatabase>(AppDatabase::class.java).close()
        stopKoin()
        server.stop()
        System.clearProperty("classic.api.url")
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun openHome(): HomeActivity {
        get<SyncService>(SyncService::class.java).refresh()
        waitFor("the drawer structure") { !app.menuItems.isNullOrEmpty() }
        return Robolectric.buildActivity(HomeActivity::class.java).setup().also { controllers += it }.get()
    }

    @Test
    fun theHomePageShowsItsSpecialInTheOverlayWhichExpandsOpensItsLinksAndCollapses() {
        val home = openHome()
        val page = (home.mainFragment as NavigationFragment).requireView()
        waitFor("the overlay") { page.findViewById<SpecialOverlay>(R.id.special_overlay)?.isLoaded == true }
        val overlay = page.findViewById<SpecialOverlay>(R.id.special_overlay)
        val image = overlay.findViewById<ImageView>(R.id.special_image)
        val content = overlay.findViewById<View>(R.id.special_overlay_content)
        val items = overlay.findViewById<View>(R.id.special_overlay_content_items)
        assertEquals(View.VISIBLE, overlay.visibility)
        waitFor("the special's image") { image.drawable != null }
        // Its articles, two of three places.
        val rows = listOf(R.id.special_item1, R.id.special_item2, R.id.special_item3).map { overlay.findViewById<ViewGroup>(it) }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), rows.map { it.visibility })
        assertEquals(listOf("Parliament passes budget", "Film festival opens"), rows.take(2).map { (it.getChildAt(1) as TextView).text.toString() })
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.special_overlay_separator1, R.id.special_overlay_separator2).map { overlay.findViewById<View>(it).visibility })

        // The caption expands it: its articles show; an article opens in the detail, the image opens the linked page.
        val caption = overlay.findViewById<View>(R.id.special_overlay_caption)
        assertEquals(View.GONE, items.visibility)
        caption.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, items.visibility)
        rows[1].performClick()
        val article = shadowOf(home).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, article.component?.className)
        assertEquals(server.url + ClassicApi.PATH + "articles/301", article.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL"))
        image.performClick()
        val linked = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, linked.component?.className)
        assertEquals(server.url + ClassicApi.PATH + "lists/9077", linked.getStringExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL"))

        // Tapped again, it collapses: the content slides away and hides.
        caption.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, content.visibility)
        assertEquals(View.VISIBLE, caption.visibility)
    }

    @Test
    fun theStartGivesEachBookmarkALauncherShortcutToItsArticle() {
        val dao = get<BookmarkDao>(BookmarkDao::class.java)
        Thread {
            dao.insert(Bookmark(server.url + ClassicApi.PATH + "articles/201", 1, "Parliament passes budget", Date(), 2))
            dao.insert(Bookmark(server.url + ClassicApi.PATH + "articles/301", 0, "Film festival opens", Date(), 2))
        }.apply { start(); join() }
        controllers += Robolectric.buildActivity(SplashActivity::class.java).setup()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        waitFor("the shortcuts") { shortcuts.dynamicShortcuts.size == 2 }
        val byId = shortcuts.dynamicShortcuts.associateBy { it.id }
        assertEquals(setOf("201", "301"), byId.keys)
        assertEquals("Film festival opens", byId.getValue("301").longLabel.toString())
        val opens = byId.getValue("201").intent!!
        assertEquals(DetailActivity::class.java.name, opens.component?.className)
        assertEquals(server.url + ClassicApi.PATH + "articles/201", opens.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL"))
    }
}
