package de.dw.mobile.road.main.ui.activity

import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.startup.InitializationProvider
import app.common.TimeProvider
import de.dw.mobile.R
import de.dw.mobile.road.RoadScreens
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs

/**
 * The rating prompt on the main screen as the app starts it (DTWelleApp's Koin and session start, MainActivity.start)
 * over the content API stand-in. A class of its own: the process lifecycle it starts outlives the test's application.
 */
@RunWith(RobolectricTestRunner::class)
class RatingPromptTest : RoadScreens() {
    private val prefs get() = get<AppPrefs>(AppPrefs::class.java)

    @Before
    fun sessionStart() {
        analytics.events.clear()
        // The manifest's start-up provider starts the process lifecycle (DTWelleApp's session start); Robolectric runs no providers.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "de.dw.mobile.androidx-startup")
    }

    private val comment = "com.huawei.appmarket.intent.action.guidecomment"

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
        visit("https://www.news.example/en/floods/a-1001?mobileApp=true")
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
