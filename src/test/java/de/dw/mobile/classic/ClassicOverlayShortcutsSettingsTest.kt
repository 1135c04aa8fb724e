/*
 * Tests four classic features: the home page's special overlay, launcher shortcuts built from
 * stored bookmarks, the settings screen and its stored choices, and the TV channel and stream
 * quality carried into live playback. A media handler is installed on the same server as the API.
 * Before each test, the start preferences are marked as having the classic configuration loaded
 * and are given the navigation URL. The helpers tapDrawerRow, choose and settingValue find drawer
 * and settings rows by name, not by index. The last test rewrites the API data so that a programme
 * is on air, and installs it before home opens.
 */
package de.dw.mobile.classic

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.idmedia.android.newsportal.R
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.activities.FullscreenExoPlayerActivity
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.bookmark.BookmarkDao
import de.dw.mobile.classic.data.content.ResourceLink
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuItem
import de.dw.mobile.classic.data.settings.SettingsItem
import de.dw.mobile.classic.fragments.NavigationFragment
import de.dw.mobile.classic.views.SpecialOverlay
import de.dw.mobile.fragments.settings.SettingsFragment
import de.dw.mobile.road.settings.SettingsActivity
import de.dw.mobile.shared.activities.SplashActivity
import de.dw.mobile.shared.data.content.Livestream
import de.dw.mobile.shared.viewmodel.PlayerViewModel
import java.io.File
import java.time.Duration
import java.time.Instant
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.ClassicApi
import standin.Media
import sync.SyncService

/** The classic home's special overlay, the bookmarks' launcher shortcuts, the TV channel and stream quality of the settings, and the settings screen. */
class ClassicOverlayShortcutsSettingsTest : ClassicScreens() {
    /**
     * install registers the media handler on the shared server. media.requested later records the
     * paths that the player fetched.
     */
    private val media = Media().install(server)

    @Before
    fun start() {
        // commit() writes synchronously, so both values are stored before any screen in the test
        // reads them.
        app.getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("classic_config_loaded", true).putString("menu_url", server.url + ClassicApi.PATH + "navigation").commit()
    }

    @Test
    fun theHomePageShowsItsSpecialInTheOverlayWhichExpandsOpensItsLinksAndCollapses() {
        val home = openHome()
        val page = (home.mainFragment as NavigationFragment).requireView()
        // The result is compared with true because the safe call gives null while the overlay view
        // does not exist yet.
        waitFor("the overlay") { page.findViewById<SpecialOverlay>(R.id.special_overlay)?.isLoaded == true }
        val overlay = page.findViewById<SpecialOverlay>(R.id.special_overlay)
        val image = overlay.findViewById<ImageView>(R.id.special_image)
        val content = overlay.findViewById<View>(R.id.special_overlay_content)
        val items = overlay.findViewById<View>(R.id.special_overlay_content_items)
        assertEquals(View.VISIBLE, overlay.visibility)
        waitFor("the special's image") { image.drawable != null }
        // Its articles, two of three places.
        val rows = listOf(R.id.special_item1, R.id.special_item2, R.id.special_item3).map { overlay.findViewById<ViewGroup>(it) }
        // The special has two articles, so the third row is GONE, and of the two separators only
        // the first shows.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), rows.map { it.visibility })
        // Each row shows its title as its second child, at index 1.
        assertEquals(listOf("Parliament passes budget", "Film festival opens"), rows.take(2).map { (it.getChildAt(1) as TextView).text.toString() })
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.special_overlay_separator1, R.id.special_overlay_separator2).map { overlay.findViewById<View>(it).visibility })

        // The caption expands it: its articles show; an article opens in the detail, the image opens the linked page.
        val caption = overlay.findViewById<View>(R.id.special_overlay_caption)
        // The items start hidden. After the caption tap, idling the looper for 500 ms lets the
        // expansion finish before the check.
        assertEquals(View.GONE, items.visibility)
        caption.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, items.visibility)
        // The second row opens DetailActivity with articles/301 as ARTICLE_URL.
        rows[1].performClick()
        val article = shadowOf(home).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, article.component?.className)
        assertEquals(server.url + ClassicApi.PATH + "articles/301", article.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL"))
        // The special's image opens a new HomeActivity that is given the special's list through
        // STRUCTURE_URL.
        image.performClick()
        val linked = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, linked.component?.className)
        assertEquals(server.url + ClassicApi.PATH + "lists/9077", linked.getStringExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL"))

        // Tapped again, it collapses: the content slides away and hides.
        caption.performClick()
        // A second tap collapses the overlay. After 500 ms the content is GONE while the caption
        // stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, content.visibility)
        assertEquals(View.VISIBLE, caption.visibility)
    }

    @Test
    fun theStartGivesEachBookmarkALauncherShortcutToItsArticle() {
        val dao = get<BookmarkDao>(BookmarkDao::class.java)
        // The inserts run on a separate thread that is joined before the test goes on, because
        // Room refuses main-thread queries.
        Thread {
            dao.insert(Bookmark(server.url + ClassicApi.PATH + "articles/201", 1, "Parliament passes budget", Date(), 2))
            dao.insert(Bookmark(server.url + ClassicApi.PATH + "articles/301", 0, "Film festival opens", Date(), 2))
        }.apply { start(); join() }
        // Starting the splash creates the shortcuts from the stored bookmarks. The test then polls
        // ShortcutManager until both are present.
        controllers += Robolectric.buildActivity(SplashActivity::class.java).setup()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        waitFor("the shortcuts") { shortcuts.dynamicShortcuts.size == 2 }
        val byId = shortcuts.dynamicShortcuts.associateBy { it.id }
        // Each shortcut's id is the last segment of its article URL: articles/201 gives "201".
        assertEquals(setOf("201", "301"), byId.keys)
        assertEquals("Film festival opens", byId.getValue("301").longLabel.toString())
        // !! fails the test if the shortcut carries no intent.
        val opens = byId.getValue("201").intent!!
        assertEquals(DetailActivity::class.java.name, opens.component?.className)
        assertEquals(server.url + ClassicApi.PATH + "articles/201", opens.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL"))
    }

    @Test
    fun theSettingsScreenShowsTheSettingsPageWhoseChoicesAreStored() {
        // The settings screen is built only after refresh has filled the app's menu items.
        get<SyncService>(SyncService::class.java).refresh()
        waitFor("the configuration") { !app.menuItems.isNullOrEmpty() }
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().also { controllers += it }.get()
        // Phones hold it upright; the settings page fills it with its rows.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.requestedOrientation)
        // !! fails the test if the layout holds no settings fragment.
        val settings = screen.supportFragmentManager.findFragmentById(R.id.settings_fragment)!!.requireView()
        assertEquals("Settings", settings.findViewById<TextView>(R.id.headline_tv).text.toString())
        val rows = settings.findViewById<ListView>(R.id.settings_overview_lv).adapter
        // The seven rows are expected in exactly this order.
        assertEquals(listOf("Language", "TV channel", "Live stream quality", "Contact", "Data privacy", "Beta", "App version"),
            (0 until rows.count).map { (rows.getItem(it) as SettingsItem).settingName })
        choose(settings, "Live stream quality", "Medium")
        assertEquals(ResourceLink.Quality.MEDIUM.value, get<prefs.Preferences>(prefs.Preferences::class.java).liveStreamQuality())
    }

    private fun tapDrawerRow(home: HomeActivity, name: String) {
        // The row is located by the name of its HierarchyDrawerMenuItem.
        val list = home.findViewById<ListView>(R.id.drawer_listview)
        val position = (0 until list.adapter.count).indexOfFirst { (list.adapter.getItem(it) as? HierarchyDrawerMenuItem)?.item?.name == name }
        home.drawerLayout.openDrawer(GravityCompat.START, false)
        // getChildAt yields null for a row with no view yet. In that case the adapter builds one
        // for the click.
        list.performItemClick(list.getChildAt(position) ?: list.adapter.getView(position, null, list), position, position.toLong())
        home.drawerLayout.closeDrawer(GravityCompat.START, false)
        // Idling after the drawer closes without animation lets the fragment switch finish before
        // mainFragment is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the settings row of [name], then the entry [choice] of the list it opens. */
    private fun choose(settings: View, name: String, choice: String) {
        val rows = settings.findViewById<ListView>(R.id.settings_overview_lv)
        val row = (0 until rows.adapter.count).first { (rows.adapter.getItem(it) as SettingsItem).settingName == name }
        rows.performItemClick(rows.adapter.getView(row, null, rows), row, row.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        // After the row click and the idle, the choice list is the first child of the detail
        // container.
        val list = settings.findViewById<ViewGroup>(R.id.settings_detail_container_fl).getChildAt(0) as ListView
        // Entries are matched by toString, so choice must equal an item's string form.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == choice }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * This reads the value that the overview currently shows for the named row.
     */
    private fun settingValue(settings: View, name: String) = settings.findViewById<ListView>(R.id.settings_overview_lv).adapter
        .let { a -> (0 until a.count).map { a.getItem(it) as SettingsItem }.first { it.settingName == name }.settingValue }

    @Test
    fun theTvChannelAndStreamQualityChosenInTheSettingsAreStoredAndPlayTheProgrammeOnAirLive() {
        // The stand-in's programme, moved so that the news are on air now.
        val data = JsonParser.parseString(File(ClassicApi.DEFAULT_DATA).readText()).asJsonObject
        val start = Instant.now().minusSeconds(600)
        // The News item sorts first, since false orders before true. Each item then gets a
        // 30-minute slot that starts 1800 s after the previous one, the first beginning 600 s ago.
        // So News runs from now−600 s to now+1200 s and is on air, and the next item starts at
        // now+1200 s.
        data.getAsJsonObject("epg").getAsJsonArray("programme").map { it as JsonObject }.sortedBy { it["name"].asString != "News" }
            .forEachIndexed { i, p -> p.addProperty("start", start.plusSeconds(1800L * i).toString()); p.addProperty("minutes", 30) }
        // The changed data goes to a temp file that is deleted when the JVM exits. A ClassicApi
        // built from that file takes over the API path on the server before home opens.
        val file = File.createTempFile("classic", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        ClassicApi(file).install(server)
        val home = openHome()
        // The configuration's TV channels.
        val live = server.url + Media.PATH + "live/"
        // The two channels' streams lie under the media path. Choosing "DW Espanol" must therefore
        // store epgChannelId 5 and later request channel5.m3u8.
        app.getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit().putString("epg_channels",
            """[{"id": 1, "name": "DW English", "liveStreamUrl": "${live}channel1.m3u8"}, {"id": 5, "name": "DW Espanol", "liveStreamUrl": "${live}channel5.m3u8"}]""").commit()

        tapDrawerRow(home, "Settings")
        val settings = (home.mainFragment as SettingsFragment).requireView()
        choose(settings, "TV channel", "DW Espanol")
        val preferences = get<prefs.Preferences>(prefs.Preferences::class.java)
        assertEquals(5, preferences.epgChannelId)
        assertEquals("DW Espanol", settingValue(settings, "TV channel"))
        (home.mainFragment as SettingsFragment).handleBackPressed()
        // handleBackPressed, called just before, takes the settings fragment from the channel list
        // back to its overview, where choose can find the quality row.
        choose(settings, "Live stream quality", "Medium")
        assertEquals(ResourceLink.Quality.MEDIUM.value, preferences.liveStreamQuality())
        assertEquals("Medium", settingValue(settings, "Live stream quality"))

        // The programme on air, tapped, plays the chosen channel's live stream in the chosen quality.
        tapDrawerRow(home, "TV programme")
        val programme = home.mainFragment.requireView().findViewById<ListView>(R.id.epg_list)
        // The count is compared only once an adapter exists, so a null adapter keeps the poll
        // going.
        waitFor("the programme") { programme.adapter?.count == 3 }
        // News is found by the item's string form ending in its name, not by a fixed position.
        val news = (0 until 3).first { programme.adapter.getItem(it).toString().endsWith("News") }
        programme.performItemClick(programme.adapter.getView(news, null, programme), news, news.toLong())
        val started = shadowOf(home).nextStartedActivity
        assertEquals(FullscreenExoPlayerActivity::class.java.name, started.component?.className)
        assertEquals("News", (started.getSerializableExtra("de.dw.mobile.EXTRA_PLAYABLE_MEDIA") as Livestream).name)
        // The player is built from the started intent. runUntil then waits on the player's
        // ViewModel until it reports playing.
        val player = Robolectric.buildActivity(FullscreenExoPlayerActivity::class.java, started).setup().also { controllers += it }.get()
        val model = ViewModelProvider(player)[PlayerViewModel::class.java]
        runUntil("the live stream to play") { model.isPlaying }
        // The first media request is channel 5's stream, which shows that the chosen channel
        // reached the player.
        assertEquals("/media/live/channel5.m3u8", media.requested.first())
        // The quality label shows the choice stored earlier.
        assertEquals("Medium", player.findViewById<TextView>(R.id.media_player_quality_tv).text.toString())
    }
}
