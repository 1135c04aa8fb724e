package de.dw.mobile.road.activities

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import app.queries.ViewIds
import de.dw.mobile.DTWelleApp
import de.dw.mobile.road.main.ui.activity.MainActivity
import de.dw.mobile.shared.activities.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import prefs.Preferences
import standin.StandIns
import webview.WebViewFragment
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The deep-link screen as Android starts it: a VIEW intent of a site link, or a tapped push's payload; on to the main screen's page. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as DTWelleApp
    private lateinit var server: String

    @Before
    fun servers() {
        server = StandIns.start().url
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun siteLinkReachesTheSplashAsItsDeepLinkAndIsTracked() {
        val link = "https://www.news.example/en/climate-summit-ends/a-3001"
        val controller = Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val next = next(controller)
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("de.dw.mobile.EXTRAS.DEEPLINK", false))
        assertEquals(link, next.getStringExtra("de.dw.mobile.EXTRAS.ROAD"))
        val event = FirebaseAnalytics.getInstance(app).events.last { it.first == "deeplink" }
        assertEquals("3001", event.second?.getString("url"))
        // Back from the app, the link's screen does not stay behind it.
        controller.pause().resume()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun aDeepLinkGivenToStartOpensItsPage() {
        // Animations off, as for UI tests on a device: the main screen's live dot pulses without end (Robolectric plays
        // two 2 s passes), each frame moving the clock, so the link's 3 s wait ran out before the stand-in's content
        // came over its real threads, unless those happened to be quicker than the frames.
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale",
            ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        val link = "https://www.news.example/en/floods-rivers-rise-across-the-north/a-1001"
        val splash = Robolectric.buildActivity(SplashActivity::class.java, open(Intent(Intent.ACTION_VIEW, Uri.parse(link)))).setup()
        // The splash routes once the road configuration is in, else after its 10 s wait without it.
        settle("the road configuration") { KoinJavaComponent.get<Preferences>(Preferences::class.java).isRoadConfigLoadedSuccessfully }
        val start = next(splash)
        assertEquals(MainActivity::class.java.name, start.component?.className)
        assertTrue(start.getBooleanExtra("CONFIG_LOADED_SUCCESSFULLY", false))
        val mainController = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        val main = mainController.get()
        // The link waits in 500 ms steps, 3 s at most, for the home tab's web view to name itself.
        val home = main.supportFragmentManager.findFragmentByTag("MainFragment")!!
        val page = { home.childFragmentManager.findFragmentById(ViewIds.webViewContainer) as? WebViewFragment }
        settle("the home tab's web view") { page()?.isResumed == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val loaded = shadowOf(page()!!.binding.webView).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("$link?mobileApp=true"))
        // Coming back to the app later keeps the page the user went on to.
        val other = "https://www.news.example/en/africa/s-3003?mobileApp=true"
        page()!!.binding.webView.loadUrl(other)
        mainController.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertEquals(other, shadowOf(page()!!.binding.webView).lastLoadedUrl)
    }

    @Test
    fun pushOfAUniversalLinkReachesTheSplashAtItsRedirectWithTracking() {
        val payload = """{"link": "$server/a-3001", "campaign": "breaking news"}"""
        val next = open(Intent(Intent.ACTION_VIEW, Uri.parse("app://de.dw.mobile/notification.open")).putExtra("payload", payload))
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        val url = next.getStringExtra("de.dw.mobile.EXTRAS.ROAD")!!
        val day = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        assertTrue(url, url.startsWith("https://www.news.example/en/climate/s-3001?mobileApp=true&at_medium=PushNotification&at_dw_language="))
        assertTrue(url, url.endsWith("&at_number=$day&app_version=3.4.7&at_campaign=breaking+news"))
        // A link the server does not know (404, no Location) stays as it was sent.
        val unknown = open(Intent().putExtra("payload", """{"link": "$server/a-999999", "campaign": "c"}"""))
        assertTrue(unknown.getStringExtra("de.dw.mobile.EXTRAS.ROAD")!!.startsWith("$server/a-999999&at_medium=PushNotification"))
    }

    @Test
    fun consentPageLinkOpensTheConsentPage() {
        val link = "https://www.news.example/en/legal-notice/a-63500643"
        val controller = Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ConsentLinkActivity::class.java.name, next.component?.className)
        assertEquals("$link?mobileApp=true", next.getStringExtra("de.dw.mobile.EXTRAS.CONSENT_URL"))
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun foreignOrMalformedLinkGoesToThePlainSplashOnlyBeforeConsent() {
        val plain = open(Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/en/a-3001")))
        assertEquals(SplashActivity::class.java.name, plain.component?.className)
        assertFalse(plain.hasExtra("de.dw.mobile.EXTRAS.ROAD"))
        assertTrue(plain.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(FirebaseAnalytics.getInstance(app).events.any { it.first == "deeplink" })
        assertEquals(SplashActivity::class.java.name, open(Intent(Intent.ACTION_VIEW, Uri.parse("not a link"))).component?.className)
        // Once the user has answered the consent layer, such a link opens nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("CMP_ConsentString", "agreed").commit()
        Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/x"))).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private fun open(intent: Intent) = next(Robolectric.buildActivity(DeeplinkActivity::class.java, intent).setup())

    /** Waits in real time, running what is due without moving the clock (but for the frames of a new layout). */
    private fun settle(what: String, done: () -> Boolean) {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun next(controller: ActivityController<*>): Intent {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("${controller.get()} opened nothing")
    }
}
