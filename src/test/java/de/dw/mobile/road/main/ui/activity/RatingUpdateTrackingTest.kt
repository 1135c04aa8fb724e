/*
 * Opens the main screen through RoadScreens' open() and checks three things: the update dialog,
 * driven by an update_policy value written straight into the raw preferences file; screen and
 * action events reaching the analytics recorder; and breadcrumbs, keys and exceptions reaching
 * FirebaseCrashlytics. The update test depends on order. The policy is written before open() and
 * before each pause/resume, which are the points where the test expects the screen to check the
 * policy again.
 */
package de.dw.mobile.road.main.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.dw.mobile.R
import de.dw.mobile.road.RoadScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import timber.log.Timber

/**
 * The update prompt, analytics and breadcrumb logging, on the main screen as the app starts it
 * (DTWelleApp's Koin, MainActivity.start) over the content API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RatingUpdateTrackingTest : RoadScreens() {
    /**
     * A getter, so each access resolves AppPrefs from the Koin container of the test that is
     * running.
     */
    private val prefs get() = get<AppPrefs>(AppPrefs::class.java)

    /**
     * Runs before each test, so events recorded earlier cannot satisfy this test's assertions.
     */
    @Before
    fun clearEvents() = analytics.events.clear()

    /**
     * Drains the main looper so pending fragment transactions run. It then looks in MainFragment's
     * child fragment manager for the fragment tagged UpdateDialog. Returns null when there is no
     * such fragment or it has no dialog yet, and throws when MainFragment is not attached.
     */
    private fun updateDialog(): AlertDialog? {
        shadowOf(Looper.getMainLooper()).idle()
        val main = activity.supportFragmentManager.findFragmentByTag("MainFragment")!!
        return (main.childFragmentManager.findFragmentByTag("UpdateDialog") as DialogFragment?)?.dialog as AlertDialog?
    }

    @Test
    fun updateDialogShowsForMandatoryAndOptionalPolicyAndLaterPostponesTheOptionalOne() {
        // Bypasses AppPrefs and writes the raw road_preferences file, using commit() so the value
        // is stored before open() reads it.
        val raw = app.getSharedPreferences("road_preferences", Context.MODE_PRIVATE)
        raw.edit().putString("update_policy", "mandatory").commit()
        open()
        val mandatory = updateDialog()!!
        assertTrue(mandatory.isShowing)
        // A mandatory update offers no "later".
        assertNull(mandatory.getButton(DialogInterface.BUTTON_NEUTRAL)?.takeIf { it.visibility == android.view.View.VISIBLE })
        mandatory.dismiss()
        raw.edit().putString("update_policy", "OPTIONAL").commit()
        // Cycling pause/resume makes the screen look at the changed policy again; the dialog it
        // shows must be a new instance, not the dismissed mandatory one.
        controller.pause().resume()
        val optional = updateDialog()!!
        assertTrue(optional !== mandatory && optional.isShowing)
        val later = optional.getButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(app.getString(R.string.remind_later), later.text.toString())
        // Clicking "later" has to store the postponement in AppPrefs and remove the UpdateDialog
        // fragment, so the next resume shows no dialog even though the policy is still OPTIONAL.
        later.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.isUpdatePostponed())
        val main = activity.supportFragmentManager.findFragmentByTag("MainFragment")!!
        // The fragment is not removed at the moment of the click, so the test polls with waitFor
        // instead of asserting once.
        waitFor("the dialog to close") { main.childFragmentManager.findFragmentByTag("UpdateDialog") == null }
        controller.pause().resume()
        assertNull(updateDialog())
    }

    @Test
    fun trackedScreensAndActionsReachAnalyticsAndBreadcrumbsReachCrashlytics() {
        open()
        // This instance exposes customKeys, logs and exceptions, which the app filled during
        // open().
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Startup breadcrumbs: push setting, orientation, edition.
        assertEquals("portrait", crashlytics.customKeys["Orientation"])
        assertTrue(crashlytics.customKeys.containsKey("Push"))
        assertTrue(crashlytics.customKeys.containsKey("Language-Selection "))
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Setting selectedItemId runs the same listener as a tap, and idling lets each screen send
        // its screen_view. Home comes from open() itself, so the set holds three names.
        nav.selectedItemId = R.id.settingsNavItem
        shadowOf(Looper.getMainLooper()).idle()
        nav.selectedItemId = R.id.bookmarkNavItem
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("Home", "Settings", "Bookmarks"), events("screen_view").map { it.getString("screen_name") }.toSet())
        assertTrue(crashlytics.logs.toString(), "Open: Settings,MESSAGE:Settings Tab" in crashlytics.logs)
        // Every event carries the user properties.
        assertEquals("ROAD", analytics.userProperties["app_variant"])
        assertEquals("Phone", analytics.userProperties["device_type"])
        // Timber's errors go to Crashlytics as breadcrumbs, exceptions as recorded exceptions.
        val failure = IllegalStateException("broken")
        // The throwable and the message are both checked. The message must appear as a log line
        // starting with the tag, and the same exception object must appear in exceptions.
        Timber.tag("Rating").e(failure, "failed")
        assertTrue(crashlytics.logs.any { it.startsWith("ERROR/TAG: Rating,MESSAGE:failed") })
        assertTrue(failure in crashlytics.exceptions)
    }
}
