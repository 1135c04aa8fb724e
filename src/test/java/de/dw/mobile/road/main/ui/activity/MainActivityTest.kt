package de.dw.mobile.road.main.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import app.common.LanguageManager
import app.main.viewmodel.MainActivityViewModel
import app.queries.ViewIds
import app.webview.WebAppJsBridge
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import de.dw.mobile.R
import de.dw.mobile.road.RoadScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.reply
import torvetro.TorveTroFragment

/**
 * The road app's main screen as the app starts it (MainActivity.start, Koin from DTWelleApp), over the
 * content API stand-in: toolbar, bottom navigation and drawer (its side by the edition's direction), the
 * configuration-error panels, the drawer's pages, search, live TV, the detail bar and share, picture-in-picture.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : RoadScreens() {
    /**
     * A getter, so each use looks the list up in the current activity; the dark-mode test replaces
     * the activity by opening again.
     */
    private val drawerList get() = activity.findViewById<ListView>(R.id.drawer_list)
    /**
     * Builds each row through the adapter's getView with no recycled view, so every row's text is
     * read whether or not it is on screen; with no adapter yet the list is empty.
     */
    private fun drawerNames() = (0 until (drawerList.adapter?.count ?: 0)).map {
        (drawerList.adapter.getView(it, null, drawerList) as android.widget.TextView).text.toString()
    }

    /**
     * An empty string before any load lets the startsWith checks simply fail and be retried by
     * waitFor.
     */
    private fun lastLoaded() = shadowOf(webView()).lastLoadedUrl.orEmpty()

    @Test
    fun mainScreenShowsToolbarBottomNavigationAndTheDrawerOfTheEdition() {
        open()
        // The toolbar is the action bar, with the logo bar as its custom view.
        assertTrue(activity.supportActionBar!!.customView.findViewById<View>(R.id.icon_view).isShown)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav).menu
        assertEquals(listOf(R.id.homeNavItem, R.id.settingsNavItem, R.id.bookmarkNavItem), (0 until tabs.size()).map { tabs.getItem(it).itemId })
        // The drawer rows come in after the screen opens, so the test waits for them before
        // reading names.
        waitFor("the drawer rows") { (drawerList.adapter?.count ?: 0) > 0 }
        assertEquals(
            listOf("Home", "In focus", "Floods", "Elections", "Videos", "Podcasts", "Regions", "Africa", "Europe", "Topics",
                "Climate", "Categories", "Science", "Business", "Service", "Contact", "Deutsch", "Legal notice", "Accessibility"),
            drawerNames())
        assertEquals(View.VISIBLE, drawerList.visibility)
        // Left-to-right editions open the drawer from the left.
        assertEquals(Gravity.LEFT, (activity.findViewById<View>(R.id.navigation_view).layoutParams as DrawerLayout.LayoutParams).gravity)
        // The bottom navigation switches between the home, settings and bookmarks tabs.
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        nav.selectedItemId = R.id.settingsNavItem
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("Settings")!!.isVisible)
        nav.selectedItemId = R.id.bookmarkNavItem
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("Bookmark")!!.isVisible)
        assertFalse(activity.supportFragmentManager.findFragmentByTag("MainFragment")!!.isVisible)
    }

    @Test
    fun rightToLeftEditionOpensTheDrawerFromTheRight() {
        val languages = get<LanguageManager>(LanguageManager::class.java)
        // Choosing Arabic before open makes the screen start in a right-to-left edition.
        languages.selectLanguage(languages.getSortedLanguages().first { it.languageId == "ARABIC" })
        open()
        assertEquals(Gravity.RIGHT, (activity.findViewById<View>(R.id.navigation_view).layoutParams as DrawerLayout.LayoutParams).gravity)
        // The drawer names load later in the chosen edition's language, so the test waits for an
        // Arabic row.
        waitFor("the Arabic drawer") { "المناخ" in drawerNames() }
    }

    @Test
    fun darkModeSetsTheDrawerLogoBelowTheBar() {
        open()
        assertEquals(0, (activity.findViewById<View>(R.id.header_logo).layoutParams as android.widget.LinearLayout.LayoutParams).topMargin)
        // The first screen is taken down fully before the qualifier change, so the second open
        // builds a fresh activity with the night resources.
        controller.pause().stop().destroy()
        RuntimeEnvironment.setQualifiers("+night")
        open()
        // The action bar size resolved from the theme, recycled after reading; 0 is the fallback.
        val barHeight = activity.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize)).run { getDimension(0, 0f).also { recycle() } }
        // Guards the check below: with an unresolved size of 0, the equality would also pass
        // against the light-mode margin.
        assertTrue(barHeight > 0)
        assertEquals(barHeight.toInt(), (activity.findViewById<View>(R.id.header_logo).layoutParams as android.widget.LinearLayout.LayoutParams).topMargin)
    }

    @Test
    fun failedConfigurationShowsTheProblemPanelsOverContentAndDrawer() {
        // Opened as after a failed configuration load; idling the main looper lets the panels be
        // set up before the checks.
        open(configLoaded = false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.torve_tro_container).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.torve_tro_container_main).visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.torve_tro_container) is TorveTroFragment)
        assertEquals(0, drawerList.adapter?.count ?: 0)
    }

    @Test
    fun choosingADrawerRowOpensItsPage() {
        open()
        webView()
        waitFor("the drawer rows") { "Africa" in drawerNames() }
        // The row's position is found by name, so the click does not depend on the drawer's order;
        // that position also serves as the row id.
        val position = drawerNames().indexOf("Africa")
        drawerList.performItemClick(drawerList.adapter.getView(position, null, drawerList), position, position.toLong())
        waitFor("the Africa page") { lastLoaded().startsWith("https://www.news.example/en/africa/s-3003?mobileApp=true") }
    }

    @Test
    fun searchAndLiveTvOpenTheirPages() {
        open()
        webView()
        val bar = activity.supportActionBar!!.customView
        // The edition's configuration allows search: the search button shows and opens the search page.
        waitFor("the search button") { bar.findViewById<View>(R.id.card_footer).visibility == View.VISIBLE }
        bar.findViewById<View>(R.id.badge_view).performClick()
        waitFor("the search page") { lastLoaded().startsWith("https://www.news.example/en/search?mobileApp=true") }
        // The live-TV button carries the edition's label and opens its channel.
        waitFor("the live-TV button") { bar.findViewById<android.widget.TextView>(R.id.card_title).text == "Live TV" }
        bar.findViewById<View>(R.id.card_content).performClick()
        waitFor("the live-TV page") { lastLoaded().startsWith("https://www.news.example/en/top-stories/s-9001?mobileApp=true") }
    }

    @Test
    fun detailPageShowsItsKickerAndShareSendsItToTheShareSheet() {
        open()
        val page = "https://www.news.example/en/floods-rivers-rise-across-the-north/a-1001?mobileApp=true"
        visit(page)
        // The test waits until the toolbar's share action shows for the visited page before
        // checking the bar.
        waitFor("the detail page's share action") { activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.shareItem)?.isVisible == true }
        // The detail page's back bar carries its kicker: region | topic.
        val bar = activity.supportActionBar!!.customView
        waitFor("the kicker") { bar.findViewById<android.widget.TextView>(R.id.label_text)?.text == "Europe | Climate" }
        shadowOf(activity).clickMenuItem(R.id.shareItem)
        // Sharing starts a chooser whose wrapped ACTION_SEND carries the page URL as shown, with
        // its mobileApp parameter.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(page, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun leavingWhileThePagesVideoPlaysEntersPictureInPicture() {
        open()
        val view = webView()
        val bridge = shadowOf(view).getJavascriptInterface("AndroidInterface") as WebAppJsBridge
        controller.userLeaving()
        assertFalse(activity.isInPictureInPictureMode)
        // The loaded page gets the video observer, whose play event calls AndroidInterface.
        shadowOf(view).webChromeClient!!.onProgressChanged(view, 100)
        // The bridge method's name is taken from the evaluated script, so the test follows
        // whatever name the script calls.
        val call = Regex("""AndroidInterface\.(\w+)\(isPlaying\)""").find(shadowOf(view).lastEvaluatedJavascript)!!.groupValues[1]
        val method = WebAppJsBridge::class.java.getMethod(call, Boolean::class.javaPrimitiveType)
        // Only methods with @JavascriptInterface are reachable from page script, so the annotation
        // is checked before the method is called directly.
        assertTrue(method.isAnnotationPresent(JavascriptInterface::class.java))
        method.invoke(bridge, true)
        shadowOf(Looper.getMainLooper()).idle()
        controller.userLeaving()
        assertTrue(activity.isInPictureInPictureMode)
    }

    @Test
    fun aFailedTabRefreshKeepsTheTabs_andThePanelsRetryLoadsThemOnceTheApiAnswers() {
        open()
        val main = activity.supportFragmentManager.findFragmentByTag("MainFragment")!!
        val tabs = main.requireView().findViewById<TabLayout>(R.id.tabs)
        waitFor("the focus tabs") { tabs.tabCount > 1 }
        // Tab titles and the current page fragment are kept to show that the failed refresh leaves
        // both untouched.
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text }
        val page = main.childFragmentManager.findFragmentById(ViewIds.webViewContainer)
        visit("https://www.news.example/en/top-stories/s-9001?mobileApp=true")
        // The working handler is saved, so the retry part can route requests back to it.
        val graphql = StandIns.server.handlers.getValue("/graphql")
        StandIns.server.handlers["/graphql"] = { it.reply(500, "down") }
        activity.getViewModel<MainActivityViewModel>().refreshFocusTabs()
        val panel = activity.findViewById<View>(R.id.torve_tro_container)
        waitFor("the problem panel") { panel.visibility == View.VISIBLE }
        assertEquals(titles, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertTrue(page === main.childFragmentManager.findFragmentById(ViewIds.webViewContainer))

        // The API answers again: the panel's retry loads the focus topics again.
        val asked = mutableListOf<String>()
        // Records each request's Apollo operation name from its header, then answers as the saved
        // handler does.
        StandIns.server.handlers["/graphql"] = { asked += it.requestHeaders.getFirst("X-APOLLO-OPERATION-NAME").orEmpty(); graphql(it) }
        val retry = (activity.supportFragmentManager.findFragmentById(R.id.torve_tro_container) as TorveTroFragment).requireView()
        (retry.findViewById<View>(R.id.trailing_text).parent as View).performClick()
        waitFor("the focus topics loaded again") { "FocusNavigationQuery" in asked }
        assertEquals(View.GONE, panel.visibility)
        assertEquals(titles, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
    }
}
