package de.dw.mobile.activities

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.idmedia.android.newsportal.R
import de.dw.mobile.DTWelleApp
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.core.db.AppDatabase
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.bookmark.BookmarkDao
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuItem
import de.dw.mobile.classic.fragments.NavigationFragment
import de.dw.mobile.fragments.settings.BackStackFragment
import de.dw.mobile.fragments.settings.ProxyAccessFragment
import de.dw.mobile.fragments.settings.SettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.ClassicApi
import standin.StandInServer
import sync.SyncService
import java.util.Date

/** The classic home screen against the classic API stand-in: drawer, category tabs, articles, text-only mode, My Section. */
@RunWith(RobolectricTestRunner::class)
class ClassicHomeTest {
    private val app: DTWelleApp get() = RuntimeEnvironment.getApplication() as DTWelleApp
    private val server = StandInServer()
    private lateinit var controller: ActivityController<HomeActivity>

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
        if (::controller.isInitialized) controller.pause().stop().destroy()
        get<AppDatabase>(AppDatabase::class.java).close()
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

    /** The structure is synced into the app as the splash leaves it, then home opens. */
    private fun openHome(): HomeActivity {
        get<SyncService>(SyncService::class.java).refresh()
        waitFor("the drawer structure") { !app.menuItems.isNullOrEmpty() }
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        return controller.get()
    }

    private fun drawerRows(home: HomeActivity) = home.findViewById<ListView>(R.id.drawer_listview).let { list ->
        (0 until list.adapter.count).map { (list.adapter.getItem(it) as? HierarchyDrawerMenuItem)?.item?.name }
    }

    private fun teaserList(home: HomeActivity): RecyclerView = (home.mainFragment as NavigationFragment).requireView()
        .let { root -> waitFor("teasers") { findTeaserList(root)?.adapter?.itemCount ?: 0 > 0 }; findTeaserList(root)!! }

    private fun findTeaserList(root: View): RecyclerView? = root.findViewById(R.id.teaser_list)

    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.teaser_title).text.toString() }

    @Test
    fun homeShowsTheDrawerCategoriesAndTheFirstCategoryWithItsTeasers() {
        val home = openHome()
        assertEquals(listOf(null, "Top stories", "Politics", "Culture", "Text only", "Access proxy", "Offline", "Settings"), drawerRows(home))
        val list = teaserList(home)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        assertEquals(listOf("Storm closes ports", "Summit ends with a joint statement"), titles(list))
    }
}
