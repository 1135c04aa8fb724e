package de.dw.mobile.road.main.ui.activity

import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.startup.InitializationProvider
import app.common.TimeProvider
import app.queries.ViewIds
import com.google.firebase.analytics.FirebaseAnalytics
import de.dw.mobile.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import prefs.AppPrefs
import road.repository.RoadRepository
import standin.StandIns
import webview.WebViewFragment

/**
 * The rating prompt on the main screen as the app starts it (DTWelleApp's Koin and session start, PhoneMainActivity.start)
 * over the content API stand-in. A class of its own: the process lifecycle it starts outlives the test's application.
 */
@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<PhoneMainActivity>
    private val activity get() = controller.get()
    private val prefs get() = get<AppPrefs>(AppPrefs::class.java)
    private val analytics get() = FirebaseAnalytics.getInstance(app)

    companion object {
        @BeforeClass @JvmStatic
        fun servers() { StandIns.start() }
    }

    @Before
    fun languages() {
        runBlocking { get<RoadRepository>(RoadRepository::class.java).querySupportedLanguages() }
        analytics.events.clear()
        // The manifest's start-up provider starts the process lifecycle (DTWelleApp's session start); Robolectric runs no providers.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "de.dw.mobile.androidx-startup")
    }

    @After
    fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        stopKoin()
    }

    private fun open() {
        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PhoneMainActivity.start(launcher, false, null, true)
        controller = Robolectric.buildActivity(PhoneMainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private val comment = "com.huawei.appmarket.intent.action.guidecomment"

    private fun events(name: String) = analytics.events.filter { it.first == name }.map { it.second!! }

    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** Shares the detail page through the toolbar and returns the actions of the activities started. */
    private fun share(): List<String?> {
        shadowOf(activity).clickMenuItem(R.id.shareItem)
        shadowOf(Looper.getMainLooper()).idle()
        return started().map { if (it.action == comment) "${it.action} ${it.`package`}" else it.action }
    }

    @Test
    fun ratingRequestReachesTheAppGalleryCommentOnlyAfterTenOpensAndTwentyOneMinutesInAWeek() {
        // A Huawei build asks for the AppGallery comment dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "3.4.7-huawei"
        open()
        val main = activity.supportFragmentManager.findFragmentByTag("MainFragment")!!
        waitFor("the home tab's web view") { main.childFragmentManager.findFragmentById(ViewIds.webViewContainer) is WebViewFragment }
        val webView = (main.childFragmentManager.findFragmentById(ViewIds.webViewContainer) as WebViewFragment).binding.webView
        shadowOf(webView).webViewClient.doUpdateVisitedHistory(webView, "https://www.news.example/en/floods/a-1001?mobileApp=true", false)
        waitFor("the share action") { activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.shareItem)?.isVisible == true }
        started()
        val now = get<TimeProvider>(TimeProvider::class.java).currentTimeMillis()
        fun history(count: Int, seconds: Long) =
            prefs.setSessionHistory((1..count).map { (now - it * 3_600_000L) to seconds * 1000 })
        // 9 opens (8 past + this one) with enough time: not yet.
        history(8, 200)
        assertEquals(listOf(Intent.ACTION_CHOOSER), share())
        // 10 opens but 900 s of use: not yet.
        history(9, 100)
        assertEquals(listOf(Intent.ACTION_CHOOSER), share())
        // Sessions older than a week don't count.
        prefs.setSessionHistory((1..9).map { (now - 8 * 86_400_000L) to 200_000L })
        assertEquals(listOf(Intent.ACTION_CHOOSER), share())
        // 10 opens and 9 x 140 s = 21 minutes: the comment dialog of AppGallery is asked for.
        history(9, 140)
        assertEquals(setOf(Intent.ACTION_CHOOSER, "$comment com.huawei.appmarket"), share().toSet())
        // Each share reached analytics with the item's id; the prompt was logged with its trigger.
        assertEquals(listOf("1001", "1001", "1001", "1001"), events("share").map { it.getString("item_id") })
        val triggered = events("app_rating_triggered").single()
        assertEquals("SHARE", triggered.getString("trigger"))
    }

}
