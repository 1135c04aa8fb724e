package de.dw.mobile.road.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import de.dw.mobile.DTWelleApp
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The deep-link screen as Android starts it: a VIEW intent of a site link, or a tapped push's payload. */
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
        val next = open(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("de.dw.mobile.EXTRAS.DEEPLINK", false))
        assertEquals(link, next.getStringExtra("de.dw.mobile.EXTRAS.ROAD"))
        val event = FirebaseAnalytics.getInstance(app).events.last { it.first == "deeplink" }
        assertEquals("3001", event.second?.getString("url"))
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

    private fun open(intent: Intent): Intent {
        Robolectric.buildActivity(DeeplinkActivity::class.java, intent).setup()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("the deep link opened nothing")
    }
}
