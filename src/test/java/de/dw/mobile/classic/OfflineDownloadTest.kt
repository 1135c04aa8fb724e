/*
 * Runs the offline download through WorkerHelper.startDownload with WorkManager and Koin, against
 * ClassicApi on a StandInServer whose URL reaches the app through the "classic.api.url" system
 * property. A wrapping handler logs request paths. An EventBus subscriber on BusProvider's bus
 * collects ProgressEvent values and ErrorEvent flags, which the worker's thread posts. Setup
 * starts the server before reading its URL, and creates WorkManager before Koin. Teardown
 * unregisters first and closes the database before stopping Koin. One test walks through mobile
 * data, Wi-Fi, a missing package, an unreadable package, and the NEVER network setting.
 */
package de.dw.mobile.classic

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import app.di.AppModule
import com.bumptech.glide.Glide
import com.sun.net.httpserver.HttpExchange
import de.dw.mobile.classic.core.db.AppDatabase
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.bookmark.BookmarkDao
import de.dw.mobile.core.worker.WorkerHelper
import de.dw.mobile.event.ErrorEvent
import de.dw.mobile.event.ProgressEvent
import modules.repositoriesModule
import modules.utilsModule
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import prefs.AppPrefs
import remote.remoteModule
import standin.ClassicApi
import standin.reply
import standin.StandInServer
import java.util.Collections
import java.util.Date

/** The offline download: the offline page starts it, it fetches the stand-in's package and reports progress. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineDownloadTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val server = StandInServer()
    private val requested = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Both lists are synchronized because the worker thread appends events while the test thread
     * reads them.
     */
    private val progress = Collections.synchronizedList(mutableListOf<Double>())
    private val errors = Collections.synchronizedList(mutableListOf<Boolean>())
    private val subscriber = object {
        @Subscribe
        fun onProgress(event: ProgressEvent) { progress += event.progress }

        @Subscribe
        fun onError(event: ErrorEvent) { errors += event.isError }
    }

    @Before
    fun start() {
        ClassicApi().install(server)
        val api = server.handlers.getValue(ClassicApi.PATH)
        server.handlers[ClassicApi.PATH] = { exchange: HttpExchange -> requested += exchange.requestURI.path; api(exchange) }
        server.start()
        // Set from server.url once the server has started, and cleared in stop so each test points
        // at its own server.
        System.setProperty("classic.api.url", server.url + ClassicApi.PATH)
        // WorkManager as the app's start-up initializer sets it up, fresh for each test (the class stays loaded).
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().build()))
        startKoin { androidContext(context); modules(AppModule.appModule, utilsModule(), repositoriesModule(), remoteModule()) }
        BusProvider.getBus().register(subscriber)
    }

    @After
    fun stop() {
        BusProvider.getBus().unregister(subscriber)
        // Glide is process-wide: the next test's Glide must be built from its own Koin.
        Glide.tearDown()
        WorkManagerImpl.getInstance(context).close()
        WorkManagerImpl.setDelegate(null)
        // The database comes from this test's Koin, so it is closed before stopKoin.
        get<AppDatabase>(AppDatabase::class.java).close()
        stopKoin()
        server.stop()
        System.clearProperty("classic.api.url")
    }

    /**
     * Reports a connected active network of the given ConnectivityManager type; the download's
     * network check reads it.
     */
    private fun network(type: Int) = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))

    /**
     * Enqueues the unique work, then idles the main looper until every WorkInfo for WORK_NAME is
     * finished. The 20 s limit does not fail the test by itself; the assertions that follow do.
     */
    private fun download() {
        get<WorkerHelper>(WorkerHelper::class.java).startDownload()
        val work = WorkManager.getInstance(context)
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline &&
            work.getWorkInfosForUniqueWork(WorkerHelper.WORK_NAME).get().any { !it.state.isFinished }) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun packageAndBookmarksAreFetchedWithProgressOnWifiAndNotOnMobileData() {
        val prefs = get<AppPrefs>(AppPrefs::class.java)
        prefs.downloadWorkerUrl = "offline"
        // Room by default rejects database access on the main thread, which is the test thread
        // under Robolectric, so the insert runs on its own thread joined at once.
        get<BookmarkDao>(BookmarkDao::class.java).let { dao ->
            Thread { dao.insert(Bookmark("articles/301", 1, "Film festival opens", Date(), 2)) }.apply { start(); join() }
        }

        network(ConnectivityManager.TYPE_MOBILE)
        download()
        // On mobile data nothing is fetched at all, not even the bookmark.
        assertEquals(emptyList<String>(), requested)

        network(ConnectivityManager.TYPE_WIFI)
        download()
        // The package comes first, then the list and articles it names in this order; image
        // fetches follow.
        assertEquals(listOf("${ClassicApi.PATH}offline", "${ClassicApi.PATH}lists/9097", "${ClassicApi.PATH}articles/102", "${ClassicApi.PATH}articles/101"),
            requested.take(4))
        // The articles' main and body images in the size that fills the (320 px) screen, then the bookmark.
        assertTrue(requested.containsAll(listOf("${ClassicApi.PATH}images/501_320.png", "${ClassicApi.PATH}images/502_320.png", "${ClassicApi.PATH}images/503_480.png")))
        assertEquals("${ClassicApi.PATH}articles/301", requested.last())
        // Seven events, the k-th being k*100/7, so the first is about 14.29 and the last is 100.0.
        // Compared exactly, so each value must be computed as k*100.0/7.
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7).map { it * 100.0 / 7 }, progress)

        // A package the API does not have: an error and the end of progress, the bookmarks all the same.
        requested.clear()
        progress.clear()
        prefs.downloadWorkerUrl = "offline/none"
        download()
        assertEquals(listOf(true), errors)
        // A failed package ends progress with a single -1.0 and one error flag. The bookmark is
        // still fetched afterwards.
        assertEquals(listOf(-1.0), progress)
        assertEquals(listOf("${ClassicApi.PATH}offline/none", "${ClassicApi.PATH}articles/301"), requested)

        // A package answer that can't be read ends the same way.
        requested.clear()
        progress.clear()
        errors.clear()
        val api = server.handlers.getValue(ClassicApi.PATH)
        // Only "offline/none" gets a 200 reply with an unreadable body; every other path still
        // goes to the original handler, which is restored once the check is done.
        server.handlers[ClassicApi.PATH] = { exchange: HttpExchange ->
            if (exchange.requestURI.path.endsWith("/offline/none")) { requested += exchange.requestURI.path; exchange.reply(200, "not json") } else api(exchange)
        }
        download()
        assertEquals(listOf(true), errors)
        assertEquals(listOf(-1.0), progress)
        assertEquals(listOf("${ClassicApi.PATH}offline/none", "${ClassicApi.PATH}articles/301"), requested)
        server.handlers[ClassicApi.PATH] = api

        requested.clear()
        // With NEVER set, nothing is fetched even on Wi-Fi.
        prefs.networkState = AppPrefs.NetworkState.NEVER
        download()
        assertEquals(emptyList<String>(), requested)
    }
}
