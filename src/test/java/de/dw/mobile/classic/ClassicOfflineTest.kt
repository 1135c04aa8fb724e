package de.dw.mobile.classic

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import com.idmedia.android.newsportal.R
import com.sun.net.httpserver.HttpExchange
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuItem
import de.dw.mobile.core.worker.WorkerHelper
import de.dw.mobile.fragments.settings.BackStackFragment
import de.dw.mobile.shared.activities.SplashActivity
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import prefs.Preferences
import standin.ClassicApi
import standin.reply

/** Offline reading: the offline page's update downloads the configuration's package, which the classic screens read without network. */
class ClassicOfflineTest : ClassicScreens() {
    private val requested = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var handler: (HttpExchange) -> Unit

    @Before
    fun start() {
        handler = server.handlers.getValue(ClassicApi.PATH)
        server.handlers[ClassicApi.PATH] = { exchange: HttpExchange -> requested += exchange.requestURI.path; handler(exchange) }
        // WorkManager as the app's start-up initializer sets it up.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
    }

    @After
    fun stop() {
        WorkManagerImpl.getInstance(app).close()
        WorkManagerImpl.setDelegate(null)
    }

    private fun network(type: Int?) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        type?.let { ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED) })

    /** The drawer's Offline row is tapped: the offline page opens once the drawer has closed. */
    private fun openOfflinePage(home: HomeActivity): View {
        val list = home.findViewById<ListView>(R.id.drawer_listview)
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? HierarchyDrawerMenuItem)?.item?.name == "Offline" }
        home.drawerLayout.openDrawer(GravityCompat.START, false)
        list.performItemClick(list.getChildAt(row) ?: list.adapter.getView(row, null, list), row, row.toLong())
        home.drawerLayout.closeDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        return (home.mainFragment as BackStackFragment).requireView()
    }

    /** The page's update is tapped; returns once the download has finished. */
    private fun update(page: View) {
        page.findViewById<View>(R.id.offline_update).performClick()
        downloaded()
    }

    /** Waits until the download has finished and what it posted has reached the page. */
    private fun downloaded() {
        waitFor("the download") {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork(WorkerHelper.WORK_NAME).get().all { it.state.isFinished }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anUpdateOnWifiKeepsTheConfiguredPackageWhoseArticlesThenOpenWithoutNetworkAndMobileDataDownloadsNothing() {
        // The launcher loads the classic configuration, which names the offline package, and opens home.
        val base = server.url + ClassicApi.PATH
        network(ConnectivityManager.TYPE_MOBILE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().also { controllers += it }.get()
        waitFor("the configuration") { get<Preferences>(Preferences::class.java).isClassicConfigLoadedSuccessfully }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().also { controllers += it }.get()
        val page = openOfflinePage(home)

        // Downloads on Wi-Fi only (the default): on mobile data nothing is fetched.
        update(page)
        assertFalse(requested.any { it.endsWith("/offline") })

        network(ConnectivityManager.TYPE_WIFI)
        update(page)
        assertTrue(requested.containsAll(listOf("offline", "lists/9077", "articles/201", "articles/101").map { ClassicApi.PATH + it }))

        // The stand-in gone and no network: an article of the package opens with its text, one outside it does not.
        server.stop()
        network(null)
        val article = { id: Int ->
            Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java)
                .putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", "${base}articles/$id")).setup().also { controllers += it }.get()
        }
        val summit = article(101)
        waitFor("the article") { summit.findViewById<View>(R.id.loading_progress)?.visibility == View.GONE }
        assertEquals("Summit ends with a joint statement", summit.findViewById<TextView>(R.id.article_title).text.toString())
        val body = summit.findViewById<ViewGroup>(R.id.article_body)
        assertEquals(listOf("The talks ran late into the night."), (0 until body.childCount).mapNotNull { (body.getChildAt(it) as? TextView)?.text?.toString() })
        val festival = article(301)
        waitFor("the article") { festival.findViewById<View>(R.id.loading_progress)?.visibility == View.GONE }
        assertEquals("", festival.findViewById<TextView>(R.id.article_title).text.toString())
    }

    @Test
    fun theOfflinePageShowsTheDownloadsProgressToItsEndAndItsFailure() {
        val home = openHome()
        val page = openOfflinePage(home)
        val bar = page.findViewById<ProgressBar>(R.id.offline_progress)
        val error = page.findViewById<View>(R.id.offline_error)
        network(ConnectivityManager.TYPE_WIFI)

        // The package's seven items: the progress shows while the sixth is held back, then reaches the end.
        val sixth = CountDownLatch(1)
        server.handlers[ClassicApi.PATH] = { exchange: HttpExchange ->
            if (exchange.requestURI.path.endsWith("/articles/201")) sixth.await(10, TimeUnit.SECONDS)
            handler(exchange)
        }
        page.findViewById<View>(R.id.offline_update).performClick()
        waitFor("five of seven") { bar.progress == 500 / 7 }
        assertEquals(View.VISIBLE, bar.visibility)
        sixth.countDown()
        downloaded()
        assertEquals(listOf(View.VISIBLE, 100, 100), listOf(bar.visibility, bar.progress, bar.max))
        assertEquals(View.GONE, error.visibility)

        // A package the API does not have: the failure shows and the progress ends.
        server.handlers[ClassicApi.PATH] = { exchange: HttpExchange ->
            if (exchange.requestURI.path.endsWith("/offline")) exchange.reply(404, "") else handler(exchange)
        }
        update(page)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, bar.visibility)
    }
}
