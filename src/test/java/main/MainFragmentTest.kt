/*
 * Hosts MainFragment alone in a small activity laid out like MainActivity. It checks the tabs
 * built from the focus topics, the first tab's web view and the offline banner. Before each test
 * StandIns starts the servers and Koin, and the supported languages are loaded into
 * RoadRepository; Koin is stopped after. Asynchronous loading is waited for with idleUntil, which
 * drains the main looper between checks.
 */
package main

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.LanguageManager
import kotlinx.coroutines.runBlocking
import road.repository.RoadRepository
import app.queries.ViewIds
import com.google.android.material.tabs.TabLayout
import de.dw.mobile.R
import de.dw.mobile.road.customviews.FontBottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import webview.WebViewFragment

/** The home tab: one tab per focus topic of the content API (the stand-in), each tab loading its topic's page. */
@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {

    /** Stands where MainActivity holds the home tab: a content frame over the bottom navigation. */
    class HostActivity : AppCompatActivity() {
        /**
         * The theme is set before super.onCreate so AppCompat views inflate with it. The frame
         * fills the space above the navigation through height 0 and weight 1. The navigation gets
         * the ViewIds.bottomNavigation id, so lookups by that id find it.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(FrameLayout(context).apply { id = CONTAINER }, LinearLayout.LayoutParams(-1, 0, 1f))
                addView(FontBottomNavigationView(context, Robolectric.buildAttributeSet().build()).apply { id = ViewIds.bottomNavigation })
            })
        }
    }

    @Before
    fun startStandIns() {
        StandIns.start()
        // As the launch leaves it: the edition languages loaded, the device's (English) chosen.
        runBlocking { GlobalContext.get().get<RoadRepository>().querySupportedLanguages() }
    }

    @After
    fun stop() = stopKoin()

    /**
     * Each round idles the main looper so posted UI work runs. After 10 s, check() fails with an
     * IllegalStateException reading "timed out".
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    @Test
    fun oneTabPerFocusTopic_andATabLoadsItsTopicPage() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val home = MainFragment.newInstance()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(CONTAINER, home, "MainFragment").commitNow()
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tabs)
        idleUntil { tabs.tabCount > 0 }

        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(ViewIds.tabTitle).text.toString() }
        // The three topics in the order the content API gives them, with "In focus" first.
        assertEquals(listOf("In focus", "Floods", "Elections"), titles)
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.section_title).visibility) // online: no offline banner

        // The first tab's web view opens the home page of the language.
        idleUntil { home.childFragmentManager.findFragmentById(ViewIds.webViewContainer)?.view != null }
        val page = home.childFragmentManager.findFragmentById(ViewIds.webViewContainer) as WebViewFragment
        val web = shadowOf(page.binding.webView)
        assertEquals(GlobalContext.get().get<LanguageManager>().getSelectedLanguage().homeUrl, web.lastLoadedUrl)

        // A tap on a topic routes the web app to that topic's page.
        ((tabs.getChildAt(0) as ViewGroup).getChildAt(2)).performClick()
        // The tap does not load a new URL. It evaluates JavaScript that pushes a history entry,
        // and the script must name the elections topic of the third tab.
        idleUntil { web.lastEvaluatedJavascript?.contains("history-push") == true }
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.contains("elections"))
    }

    @Test
    fun offlineTheHomeTabShowsItsBanner() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Reports the Wi-Fi network as DISCONNECTED before the activity and fragment are created,
        // so the fragment starts offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, false))
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val home = MainFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(CONTAINER, home, "MainFragment").commitNow()
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.section_title).visibility)
    }

    companion object {
        /**
         * Generated once and shared by HostActivity and the tests, so the transactions add the
         * fragment to that frame.
         */
        private val CONTAINER = View.generateViewId()
    }
}
