package de.dw.mobile.road

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import app.queries.ViewIds
import com.google.firebase.analytics.FirebaseAnalytics
import de.dw.mobile.road.main.ui.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import road.repository.RoadRepository
import standin.StandIns
import webview.WebViewFragment

/**
 * The base of the tests that drive the road app's main screen as the app starts it (Koin from DTWelleApp,
 * MainActivity.start as the launcher calls it) over the content API stand-in.
 */
abstract class RoadScreens {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var controller: ActivityController<MainActivity>
    protected val activity get() = controller.get()
    protected val analytics get() = FirebaseAnalytics.getInstance(app)

    companion object {
        @BeforeClass @JvmStatic
        fun servers() { StandIns.start() }
    }

    /** The launcher loads the edition languages before it starts the main screen. */
    @Before
    fun languages() {
        runBlocking { get<RoadRepository>(RoadRepository::class.java).querySupportedLanguages() }
    }

    @After
    fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        stopKoin()
    }

    /** Starts the screen as the launcher does, with the result of its configuration load. */
    protected fun open(configLoaded: Boolean = true, deepLink: String? = null) {
        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        MainActivity.start(launcher, deepLink != null, deepLink, configLoaded)
        controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
    }

    protected fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The home tab's first web view, which the focus topics create. */
    protected fun webView(): WebView {
        val main = activity.supportFragmentManager.findFragmentByTag("MainFragment")!!
        waitFor("the home tab's web view") { main.childFragmentManager.findFragmentById(ViewIds.webViewContainer) is WebViewFragment }
        return (main.childFragmentManager.findFragmentById(ViewIds.webViewContainer) as WebViewFragment).binding.webView
    }

    /** Goes to a page as the home tab's web view does when it navigates there. */
    protected fun visit(url: String) = webView().let { shadowOf(it).webViewClient.doUpdateVisitedHistory(it, url, false) }

    /** The parameters of each event of that name the analytics stand-in recorded, oldest first. */
    protected fun events(name: String): List<Bundle> = analytics.events.filter { it.first == name }.map { it.second!! }
}
