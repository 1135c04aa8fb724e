/*
 * Performs each tracked user action through real views, then compares the last analytics event of
 * that name, with its parameters turned into strings, against the expected map. Most tests first
 * call open() on the main screen and use waitFor for content that arrives asynchronously. The
 * language and widget tests build their own entry point instead. Events are cleared before each
 * test, and the focus tab test clears them again once the tabs are in, so only the action under
 * test is seen.
 */
package de.dw.mobile.road.main.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.common.TimeProvider
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import de.dw.mobile.R
import de.dw.mobile.road.RoadScreens
import de.dw.mobile.road.language.LanguageListActivity
import de.dw.mobile.road.widget.RoadAppWidget
import main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppPrefs

/**
 * Each tracked action, done where the app offers it (the main screen as the app starts it, the language screen, the
 * widget), hands the analytics stand-in its event with its parameters.
 */
@RunWith(RobolectricTestRunner::class)
class TrackedActionsTest : RoadScreens() {

    @Before
    fun clearEvents() = analytics.events.clear()

    /**
     * Turns the last event of a name into a map of key to getString, so a non-string value shows
     * as null. Returns null when no such event was sent. Comparing whole maps also catches extra
     * parameters.
     */
    private fun last(name: String) = events(name).lastOrNull()?.let { bundle -> bundle.keySet().associateWith { bundle.getString(it) } }

    /**
     * Polls until there are at least three tabs, so the child index 2 clicked in the test exists.
     */
    private fun tabs(): TabLayout {
        val tabs = activity.supportFragmentManager.findFragmentByTag("MainFragment")!!.requireView().findViewById<TabLayout>(R.id.tabs)
        waitFor("the focus tabs") { tabs.tabCount > 2 }
        return tabs
    }

    @Test
    fun aClickedFocusTabIsTrackedAsAClickAndOneSelectedOtherwiseAsASwipe() {
        open()
        webView()
        val tabs = tabs()
        analytics.events.clear() // the first tab, selected as the tabs come in
        (tabs.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        // The tab strip's child at index 2, the third tab, is clicked, and the event must say
        // tab_click.
        assertEquals(mapOf("open_by" to "tab_click"), last("open_focus_themes"))
        // A page loading in the first web view brings back the first tab, without a click.
        (activity.supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment).scrollToTab(0)
        assertEquals(mapOf("open_by" to "tab_swipe"), last("open_focus_themes"))
        // Exactly two events: the click and the programmatic scroll. The selection made while the
        // tabs loaded was cleared above.
        assertEquals(2, events("open_focus_themes").size)
    }

    @Test
    fun openingTheMenuIsTrackedWithThePageItWasOpenedFromAndARowWithItsName() {
        open()
        // The hamburger event must carry this exact URL, query string included, as its "from"
        // value.
        val page = "https://www.news.example/en/africa/s-3003?mobileApp=true"
        visit(page)
        shadowOf(Looper.getMainLooper()).idle()
        // Opened as the hamburger opens it, without the slide (Robolectric draws no frames).
        val drawer = activity.findViewById<View>(R.id.navigation_view)
        (drawer.parent as DrawerLayout).openDrawer(drawer, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mapOf("from" to page), last("hamburger_from_source"))
        val rows = activity.findViewById<ListView>(R.id.drawer_list)
        // Builds each row view fresh from the adapter to read its label. The adapter may still be
        // null before the navigation data arrives, so the count defaults to 0.
        fun names() = (0 until (rows.adapter?.count ?: 0)).map { (rows.adapter.getView(it, null, rows) as TextView).text.toString() }
        waitFor("the drawer rows") { "Africa" in names() }
        val position = names().indexOf("Africa")
        // performItemClick needs the row view, its position and an id; the position is passed as
        // the id too.
        rows.performItemClick(rows.adapter.getView(position, null, rows), position, position.toLong())
        assertEquals(mapOf("open" to "Africa"), last("open_navigation_themes"))
    }

    @Test
    fun aBookmarkAfterEnoughUseAsksForARatingTaggedWithTheBookmark() {
        // Nine past sessions, one per hour and all within the last week, of 140 s each: 9 × 140 =
        // 1260 s, which is 21 minutes. With this open that makes ten opens, and the test expects
        // the bookmark to trigger the rating prompt.
        val now = get<TimeProvider>(TimeProvider::class.java).currentTimeMillis()
        get<AppPrefs>(AppPrefs::class.java).setSessionHistory((1..9).map { (now - it * 3_600_000L) to 140_000L })
        open()
        visit("https://www.news.example/en/solar-farms-in-the-desert/a-1002?mobileApp=true")
        waitFor("the bookmark action") { activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.bookmarkItem)?.isVisible == true }
        shadowOf(activity).clickMenuItem(R.id.bookmarkItem)
        waitFor("the rating prompt") { events("app_rating_triggered").isNotEmpty() }
        // Keeping only names that contain "bookmark" or "rating" checks the order: add_bookmark
        // must come before the prompt, and no other such event may appear.
        assertEquals(listOf("add_bookmark", "app_rating_triggered"), analytics.events.map { it.first }.filter { "bookmark" in it || "rating" in it })
        // The map must hold exactly two keys, the trigger and app_version.
        assertEquals(mapOf("trigger" to "BOOKMARK", "app_version" to "3.4.7"), last("app_rating_triggered"))
    }

    @Test
    fun turningPushOnInTheSettingsTabIsTracked() {
        // POST_NOTIFICATIONS is granted before open(), so the toggle's click is tested with the
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        open()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.settingsNavItem
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.findFragmentByTag("Settings")!!.requireView().findViewById<SwitchCompat>(R.id.toggle_switch).performClick()
        // Only event names starting with "push" are kept. There must be exactly one, and it
        // carries no parameter bundle.
        assertEquals(listOf("push_notification_enabled" to null), analytics.events.filter { it.first.startsWith("push") })
    }

    @Test
    fun switchingTheEditionLanguageIsTrackedWithTheOldAndTheNewOne() {
        // LanguageListActivity is built on its own, without open(), so the main screen does not
        // run in this test.
        val screen = Robolectric.buildActivity(LanguageListActivity::class.java).setup().get()
        val all = screen.findViewById<RecyclerView>(R.id.top_list)
        // Waits until the list shows all four languages before the child at index 2 is clicked.
        waitFor("the languages") { all.childCount == 4 }
        all.getChildAt(2).performClick() // German
        // The confirm dialog must be accepted before the switch is tracked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()
        // language_switch names the old edition by locale and the new one by a lowercase name,
        // while the generic track event carries a readable label.
        assertEquals(mapOf("old_language" to "en-GB", "new_language" to "german"), last("language_switch"))
        assertEquals(mapOf("label" to "language: English > German"), last("track"))
    }

    @Test
    fun aTappedWidgetRowIsTracked() {
        // The receiver is called directly with the row deep-link action and URL, as a tapped row's
        // broadcast would deliver them.
        RoadAppWidget().onReceive(app, Intent(RoadAppWidget.WIDGET_ROW_DEEPLINK_TAG)
            .putExtra(RoadAppWidget.WIDGET_ROW_DEEPLINK, "https://www.news.example/en/floods/a-1001"))
        assertEquals(mapOf("widget_action" to "onOpenDeeplinkFromWidget"), last("widget"))
    }
}
