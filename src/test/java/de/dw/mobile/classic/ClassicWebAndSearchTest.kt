/*
 * Starts the comments screen through WebViewActivity's companion starter and checks its web view
 * and its back behaviour under Robolectric against a local server. Setup publishes the server URL
 * and the classic preferences before any activity is built. Teardown closes the database before
 * stopping Koin.
 */
package de.dw.mobile.classic

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import de.dw.mobile.classic.activities.WebViewActivity
import de.dw.mobile.classic.core.db.AppDatabase
import de.dw.mobile.shared.activities.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ClassicApi
import standin.StandInServer

/** The classic web page / comments screen against the classic API stand-in. */
@RunWith(RobolectricTestRunner::class)
class ClassicWebAndSearchTest {
    /**
     * A new instance, and so a new server, for each test.
     */
    private val server = StandInServer()

    @Before
    fun start() {
        ClassicApi().install(server)
        server.start()
        System.setProperty("classic.api.url", server.url + ClassicApi.PATH)
        RuntimeEnvironment.getApplication().getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("road_enabled", false).putBoolean("classic_config_loaded", true).commit()
    }

    @After
    fun stop() {
        get<AppDatabase>(AppDatabase::class.java).close()
        stopKoin()
        server.stop()
        System.clearProperty("classic.api.url")
    }

    @Test
    fun commentsOpenInTheWebViewScreenAndBackFromARoadDeepLinkGoesToTheSplash() {
        // A bare Activity serves as the caller; only the intent it starts is inspected.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = server.url + "comments/123"
        // Started with true as the third argument; with it, back leads to SplashActivity, as
        // asserted below.
        WebViewActivity.companion.start(caller, url, true)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)

        val screen = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // Idles the main looper so the fragment's view exists and its load call has been made.
        shadowOf(Looper.getMainLooper()).idle()
        val web = screen.mainFragment.requireView() as WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // A link in the page is loaded by the same view: it stays in the app.
        assertTrue(!shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, server.url + "comments/124"))

        screen.onBackPressed()
        // Back starts the splash screen and finishes this one.
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }
}
