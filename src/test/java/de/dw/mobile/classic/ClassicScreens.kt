package de.dw.mobile.classic

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.idmedia.android.newsportal.R
import de.dw.mobile.DTWelleApp
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.adapter.TeaserAdapter
import de.dw.mobile.classic.core.db.AppDatabase
import de.dw.mobile.classic.fragments.NavigationFragment
import de.dw.mobile.shared.activities.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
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

/** The base of the classic screen tests: the classic API stand-in, the road app off, home opened as its sync leaves it. */
@RunWith(RobolectricTestRunner::class)
abstract class ClassicScreens {
    protected val app: DTWelleApp get() = RuntimeEnvironment.getApplication() as DTWelleApp
    protected val server = StandInServer()
    protected val api = ClassicApi()
    protected val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startClassicApi() {
        api.install(server)
        server.start()
        System.setProperty("classic.api.url", server.url + ClassicApi.PATH)
        // Nothing in the app switches the road app off; the classic configuration comes from the API.
        app.getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit().putBoolean("road_enabled", false).commit()
    }

    @After
    fun stopClassicApi() {
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        get<AppDatabase>(AppDatabase::class.java).close()
        // Glide is process-wide: the next test's Glide must be built from its own Koin.
        Glide.tearDown()
        stopKoin()
        server.stop()
        System.clearProperty("classic.api.url")
    }

    protected fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The configuration and the structure are synced into the app as home's sync does it, then home opens. */
    protected fun openHome(): HomeActivity {
        get<SyncService>(SyncService::class.java).refresh()
        waitFor("the drawer structure") { !app.menuItems.isNullOrEmpty() }
        return Robolectric.buildActivity(HomeActivity::class.java).setup().also { controllers += it }.get()
    }

    /** The launcher's start: the splash loads the configuration, then the structure by it, and opens home. */
    protected fun startFromLauncher(): HomeActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().also { controllers += it }.get()
        waitFor("the drawer structure") { !app.menuItems.isNullOrEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(HomeActivity::class.java, started).setup().also { controllers += it }.get()
    }

    /** Home's teaser list, once its teasers are there. */
    protected fun teaserList(home: HomeActivity): RecyclerView = (home.mainFragment as NavigationFragment).requireView()
        .let { root -> waitFor("teasers") { (findTeaserList(root)?.adapter as? TeaserAdapter)?.teasers?.isNotEmpty() == true }; findTeaserList(root)!! }

    private fun findTeaserList(root: View): RecyclerView? = root.findViewById(R.id.teaser_list)

    protected fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 2000)
    }

    /** The detail screen that [from] started last, once its article has loaded. */
    protected fun openedArticle(from: android.app.Activity): DetailActivity {
        val started = shadowOf(from).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component?.className)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, started).setup().also { controllers += it }.get()
        waitFor("the article") { detail.findViewById<TextView>(R.id.article_title)?.text?.isNotEmpty() == true }
        return detail
    }
}
