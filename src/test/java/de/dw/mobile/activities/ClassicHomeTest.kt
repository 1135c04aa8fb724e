/*
 * Robolectric tests that drive the classic home screen the way a user would: tapping drawer rows,
 * clicking views and sending connectivity broadcasts. After each action they idle the main looper
 * or poll with waitFor until background work has posted its result. State the screens leave behind
 * is read back from Koin: Preferences, AppConfig, BookmarkDao, OkHttpClient and
 * AccessProxyController. The access-proxy tests wrap the server's handler for ClassicApi.PATH so
 * it records each request's path and Via header before passing it on. A null Via means the request
 * came direct; "1.1 mobileproxy" means it came through the proxy.
 */
package de.dw.mobile.activities

import accessproxy.AccessProxyController
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import com.google.android.material.tabs.TabLayout
import com.idmedia.android.newsportal.R
import com.sun.net.httpserver.HttpExchange
import de.dw.mobile.classic.ClassicScreens
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.bookmark.BookmarkDao
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuItem
import de.dw.mobile.classic.data.settings.SettingsItem
import de.dw.mobile.classic.fragments.NavigationFragment
import de.dw.mobile.classic.views.CustomCategoryGridView
import de.dw.mobile.fragments.settings.BackStackFragment
import de.dw.mobile.fragments.settings.LanguageFragment
import de.dw.mobile.fragments.settings.ProxyAccessFragment
import de.dw.mobile.fragments.settings.SettingsFragment
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import standin.ClassicApi

/** The classic home screen against the classic API stand-in: drawer, category tabs and their teaser grid, articles, text-only mode, My Section, programme, access proxy, update prompt. */
class ClassicHomeTest : ClassicScreens() {
    /**
     * Lists the name of every adapter position. Rows that are not HierarchyDrawerMenuItem give
     * null, as the header at index 0 does in the first test.
     */
    private fun drawerRows(home: HomeActivity) = home.findViewById<ListView>(R.id.drawer_listview).let { list ->
        (0 until list.adapter.count).map { (list.adapter.getItem(it) as? HierarchyDrawerMenuItem)?.item?.name }
    }

    /** The teaser rows' titles (the grid's header and footer rows have none). */
    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.teaser_title)?.text?.toString() }

    @Test
    fun theFirstStartFromTheLauncherLoadsTheConfigurationAndOpensHomeWithTheDrawerCategoriesAndTheFirstCategory() {
        // The first start loads the classic configuration while the splash shows, then the structure at its menu URL, and opens home.
        val home = startFromLauncher()
        val preferences = get<prefs.Preferences>(prefs.Preferences::class.java)
        // The structure's single category, stored by id after the first start.
        assertEquals(listOf("9097"), preferences.categories)
        val config = get<AppConfig>(AppConfig::class.java)
        assertEquals("en_GB", config.selectedLanguage.locale.toString())
        assertEquals(server.url + "/media/live/channel1.m3u8", config.currentEpgChannel()?.liveStreamUrl)

        assertEquals(listOf(null, "Top stories", "Politics", "Culture", "TV programme", "Text only", "Access proxy", "Offline", "Settings"),
            drawerRows(home))
        // Masks out one bit of the window flags; a non-zero result means the screen is kept on.
        assertTrue(home.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        val tabs = home.findViewById<TabLayout>(R.id.category_sliding_tabs)
        assertEquals(listOf("Top stories"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The list only has children once measured and laid out, so titles reads it after laidOut.
        assertEquals(listOf("Storm closes ports", "Summit ends with a joint statement"), titles(laidOut(teaserList(home))))
        // Robolectric's device has no Play services: the first start says once that push needs them.
        val notice = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        assertTrue(notice.isShowing)
        assertTrue(shadowOf(notice).message.contains("need Google Play services"))
        // The flag is cleared once the notice has been shown, so later starts do not repeat it.
        assertFalse(preferences.shouldCheckPlayServices())

        // The screen follows the connection: offline and back online are stored as they are heard.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // A null active network reads as offline. The broadcast's receiver runs only when the main
        // looper is idled.
        connectivity.setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(preferences.isOnline)
        // Connected Wi-Fi, subtype 0, available.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(preferences.isOnline)
    }

    /** A drawer row is tapped; the screen changes once the drawer has closed. */
    private fun tapDrawerRow(home: HomeActivity, name: String) {
        val list = home.findViewById<ListView>(R.id.drawer_listview)
        // Positions come from drawerRows, so a row's index matches the one shown in the first
        // test's list.
        val position = drawerRows(home).indexOf(name)
        home.drawerLayout.openDrawer(GravityCompat.START, false)
        // A row that is not on screen has no child view, so a fresh view is taken from the adapter
        // for the click.
        list.performItemClick(list.getChildAt(position) ?: list.adapter.getView(position, null, list), position, position.toLong())
        // The screen changes only when the drawer closes, and idling runs the fragment change that
        // was posted.
        home.drawerLayout.closeDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTeaserOpensItsArticleAndTheTextOnlySwitchHidesTheImages() {
        val home = openHome()
        val list = laidOut(teaserList(home))
        // Child 0 is the grid's header row, so child 2 is the second teaser. Its click sends
        // POSITION 1, the teaser's index among the teasers.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById<View>(R.id.teaser_image).visibility)
        list.getChildAt(2).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component?.className)
        assertEquals(1, started.getIntExtra("de.dw.mobile.EXTRAS.POSITION", -1))

        // The detail screen is built from the very intent home started, so it gets the same
        // extras.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, started).setup().get()
        waitFor("the article") { detail.findViewById<TextView>(R.id.article_title)?.text?.isNotEmpty() == true }
        assertEquals("Summit ends with a joint statement", detail.findViewById<TextView>(R.id.article_title).text.toString())
        val body = detail.findViewById<android.view.ViewGroup>(R.id.article_body)
        val texts = (0 until body.childCount).mapNotNull { (body.getChildAt(it) as? TextView)?.text?.toString() }
        assertEquals(listOf("The talks ran late into the night."), texts)
        // The article body holds two image views beside its one text paragraph.
        assertEquals(2, (0 until body.childCount).count { body.getChildAt(it).id == R.id.article_image })

        // Text only: the drawer's switch hides the teaser images, and articles come without them.
        home.drawerLayout.openDrawer(GravityCompat.START, false)
        val drawerList = home.findViewById<ListView>(R.id.drawer_listview)
        drawerList.getChildAt(drawerRows(home).indexOf("Text only")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(get<prefs.Preferences>(prefs.Preferences::class.java).isTextOnlyMode)
        // Laid out again so the rows rebind under the text-only setting.
        laidOut(list)
        // mapNotNull skips the header and footer rows, which have no teaser_image, leaving the two
        // teasers.
        assertEquals(listOf(View.GONE, View.GONE), (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.teaser_image)?.visibility })
        // The same intent opened a second time, now in text-only mode.
        val textOnly = Robolectric.buildActivity(DetailActivity::class.java, started).setup().get()
        waitFor("the article") { textOnly.findViewById<TextView>(R.id.article_title)?.text?.isNotEmpty() == true }
        val textBody = textOnly.findViewById<android.view.ViewGroup>(R.id.article_body)
        assertEquals(0, (0 until textBody.childCount).count { textBody.getChildAt(it).id == R.id.article_image })
    }

    @Test
    fun mySectionListsTheSavedArticlesWithTheirCount() {
        val dao = get<BookmarkDao>(BookmarkDao::class.java)
        // The bookmarks are inserted off the main thread and joined before home opens, so both
        // exist when My Section loads.
        Thread {
            dao.insert(Bookmark(server.url + ClassicApi.PATH + "articles/201", 1, "Parliament passes budget", Date(), 2))
            dao.insert(Bookmark(server.url + ClassicApi.PATH + "articles/301", 0, "Film festival opens", Date(), 2))
        }.apply { start(); join() }
        val home = openHome()
        home.openMySection()
        val count = { home.findViewById<TextView>(R.id.my_section_action_count_tv)?.text?.toString() }
        waitFor("the count") { count() == "2" }
        val list = laidOut(home.findViewById(R.id.bookmark_list))
        // Both sides are sorted, so the order the list shows them in does not matter.
        assertEquals(listOf("Film festival opens", "Parliament passes budget").sorted(),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.bookmark_title).text.toString() }.sorted())

        // Removing one: the list and the count follow; the row below, tapped before the store answers, opens its own article.
        list.getChildAt(0).findViewById<View>(R.id.bookmark_iv).performClick()
        // Ending the animations removes the deleted row's view at once; otherwise child 0 could
        // still be that row while it animates out.
        laidOut(list).itemAnimator!!.endAnimations()
        // Tapped before the count has updated, this is the row below the removed one. The opened
        // intent must point at it, not at the removed article.
        list.getChildAt(0).performClick()
        home.onMySectionDrawerClosed()
        waitFor("the count after removal") { count() == "1" }
        assertEquals(1, laidOut(list).childCount)
        val opened = shadowOf(home).nextStartedActivity
        // Position 0 in a navigation list of one: only the remaining bookmark is passed to the
        // detail screen.
        assertEquals(0, opened.getIntExtra("de.dw.mobile.EXTRAS.POSITION", -1))
        assertEquals(1, (opened.getSerializableExtra("de.dw.mobile.EXTRAS.STRUCTURE_NAVIGATION") as List<*>).size)
    }

    @Test
    fun theFooterRowsOpenTheirPages() {
        val home = openHome()
        tapDrawerRow(home, "Settings")
        // Its rows (no push row without Play services); a row opens its detail under its own headline.
        val settings = (home.mainFragment as SettingsFragment).requireView()
        val rows = settings.findViewById<ListView>(R.id.settings_overview_lv)
        // There is no push row, because Robolectric's device has no Play services.
        assertEquals(listOf("Language", "TV channel", "Live stream quality", "Contact", "Data privacy", "Beta", "App version"),
            (0 until rows.adapter.count).map { (rows.adapter.getItem(it) as SettingsItem).settingName })
        rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Language", settings.findViewById<TextView>(R.id.headline_tv).text.toString())
        // The configuration's languages are listed; the one picked is the locale the classic screens start in.
        val languages = (home.mainFragment as SettingsFragment).childFragmentManager.findFragmentByTag(LanguageFragment::class.qualifiedName)!!.requireView() as ListView
        assertEquals(listOf("English", "Deutsch"), (0 until languages.adapter.count).map { languages.adapter.getItem(it).toString() })
        // Index 1 is "Deutsch".
        languages.performItemClick(languages.adapter.getView(1, null, languages), 1, 1)
        // The default is set to US, so the next HomeActivity's de-DE locale can only come from the
        // stored choice.
        Locale.setDefault(Locale.US)
        val next = Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(Locale("de", "DE"), next.get().resources.configuration.locales[0])
        // Tears the second activity down so it does not stay alive next to home.
        next.pause().stop().destroy()
        tapDrawerRow(home, "Offline")
        assertTrue(home.mainFragment is BackStackFragment)
        tapDrawerRow(home, "Access proxy")
        assertTrue(home.mainFragment is ProxyAccessFragment)
        tapDrawerRow(home, "Politics")
        assertEquals("Politics", (home.mainFragment as NavigationFragment).pages.single().name)

        // The programme page lists the channel's broadcasts in their order.
        tapDrawerRow(home, "TV programme")
        val programme = home.mainFragment.requireView().findViewById<ListView>(R.id.epg_list)
        // The programme arrives asynchronously; the wait ends once all three broadcasts are in the
        // adapter.
        waitFor("the programme") { programme.adapter?.count == 3 }
        // Keeps the text after the first double space of each row, which is the broadcast's title.
        assertEquals(listOf("News", "Business", "Documentary"), (0 until 3).map { programme.adapter.getItem(it).toString().substringAfter("  ") })
    }

    @Test
    fun theAccessProxyCarriesTheClassicRequestsWhileItRuns() {
        // Each request to the classic API with the proxy it came through (the stand-in proxy names itself in Via).
        val requests = Collections.synchronizedList(mutableListOf<Pair<String, String?>>())
        val api = server.handlers.getValue(ClassicApi.PATH)
        // Records path and Via, then hands the exchange to the original handler, so the responses
        // themselves are unchanged.
        server.handlers[ClassicApi.PATH] = { exchange: HttpExchange -> requests += exchange.requestURI.path to exchange.requestHeaders.getFirst("Via"); api(exchange) }
        val home = openHome()
        // Home's list and its two images have come before the switch, so none is still on its way.
        laidOut(teaserList(home))
        // The two images from home's teasers must have arrived before the switch, so a late
        // request cannot be counted as a proxied one.
        waitFor("home's images") { requests.count { it.first.startsWith(ClassicApi.PATH + "images/") } == 2 }
        // Every request so far came direct.
        assertEquals(listOf<String?>(null), requests.map { it.second }.distinct())

        // The access-proxy page's switch turns it on: it is stored, it starts, and a category's list and images come through it.
        tapDrawerRow(home, "Access proxy")
        home.mainFragment.requireView().findViewById<View>(R.id.toggleswitch).performClick()
        val proxy = get<AccessProxyController>(AccessProxyController::class.java)
        waitFor("the access proxy") { proxy.isRunning() }
        assertTrue(get<prefs.Preferences>(prefs.Preferences::class.java).isAccessProxyEnable)
        // Forgets the direct requests, so only what follows the switch is checked.
        requests.clear()
        tapDrawerRow(home, "Politics")
        laidOut(teaserList(home))
        waitFor("the teaser's image") { requests.any { it.first.startsWith(ClassicApi.PATH + "images/") } }
        // The category's list is requested first; its images follow.
        assertEquals(ClassicApi.PATH + "lists/9077", requests.first().first)
        // Only list and image requests were made while the proxy ran.
        assertEquals(listOf(ClassicApi.PATH + "lists", ClassicApi.PATH + "images"), requests.map { it.first.substringBeforeLast('/') }.distinct())
        assertEquals(listOf<String?>("1.1 mobileproxy"), requests.map { it.second }.distinct())

        // Switched off, the next category comes direct.
        tapDrawerRow(home, "Access proxy")
        home.mainFragment.requireView().findViewById<View>(R.id.toggleswitch).performClick()
        // Checked right after the click with no wait, so stopping has already finished when the
        // click returns.
        assertFalse(proxy.isRunning())
        requests.clear()
        tapDrawerRow(home, "Culture")
        // Without laidOut no teaser rows bind, so no images are requested, only the category list.
        teaserList(home)
        assertEquals(listOf(ClassicApi.PATH + "lists/9068" to null), requests.toList())
    }

    @Test
    fun aConnectionBusyWhenTheAccessProxyStartsCarriesNoLaterRequestDirect() {
        // The first request is held at the API until the proxy runs; the next one must not reuse its direct connection.
        val vias = Collections.synchronizedList(mutableListOf<String?>())
        val held = CountDownLatch(1)
        val api = server.handlers.getValue(ClassicApi.PATH)
        // The first request blocks on the latch inside the handler, which keeps its direct
        // connection busy while the proxy starts.
        server.handlers[ClassicApi.PATH] = { exchange: HttpExchange -> vias += exchange.requestHeaders.getFirst("Via"); if (vias.size == 1) held.await(); api(exchange) }
        val client = get<OkHttpClient>(OkHttpClient::class.java)
        // close releases the response and returns its connection to the client's pool.
        val list = { client.newCall(Request.Builder().url(server.url + ClassicApi.PATH + "lists/9077").build()).execute().close() }
        val busy = thread { list() }
        waitFor("the first request") { vias.size == 1 }
        val proxy = get<AccessProxyController>(AccessProxyController::class.java)
        proxy.start()
        waitFor("the access proxy") { proxy.isRunning() }
        // Releases the first request only after the proxy runs, so it finishes direct.
        held.countDown()
        busy.join()
        list()
        // Stopped before the assertion, so the proxy does not keep running when the assertion
        // fails.
        proxy.stop()
        assertEquals(listOf(null, "1.1 mobileproxy"), vias.toList())
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp-land")
    fun onATabletInLandscapeTheCategoryPageLaysItsTeasersOutInThreeColumns() {
        val list = teaserList(openHome())
        assertTrue(list is CustomCategoryGridView)
        assertEquals(3, (list as CustomCategoryGridView).gridLayoutManager.spanCount)
        laidOut(list)
        // The header row takes the whole width; the two teasers sit side by side in the next row.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.teaser_title) != null }
        assertEquals(listOf("Storm closes ports", "Summit ends with a joint statement"), titles(list))
        // One shared top means both teasers sit in the same row.
        assertEquals(listOf(rows[0].top), rows.map { it.top }.distinct())
        // Different left edges put the two teasers in neighbouring columns.
        assertEquals(listOf(0, 160), rows.map { it.left })
    }

    @Test
    fun aNewerVersionAsksForTheUpdateAndLaterRemindsOnTheFifthStart() {
        // An optional update with version 3301, added to the API's data before home opens.
        api.data.add("update", com.google.gson.JsonParser.parseString("""{"version": 3301, "type": "OPTIONAL"}"""))
        openHome()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        assertTrue(dialog.isShowing)
        // The neutral button is the "later" choice, stored as remindLater.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(get<prefs.Preferences>(prefs.Preferences::class.java).remindLater)

        // With "later" chosen the dialog comes back on the fifth start after it, not before.
        val shown = (1..5).map {
            controllers.last().pause().stop().destroy()
            ShadowAlertDialog.reset()
            controllers += Robolectric.buildActivity(HomeActivity::class.java).setup()
            ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true
        }
        // The reminder comes on the fifth start only.
        assertEquals(listOf(false, false, false, false, true), shown)
    }
}
