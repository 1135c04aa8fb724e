/*
 * Drives the home tab's notification prompt through its two steps in a plain AppCompatActivity
 * host, and checks what each button writes to preferences, push subscriptions and the main view
 * model. SettingsTestApp.start runs before the host is built, and stop runs after each test, so
 * koin() lookups only work between them. showPrompt adds a fresh OnboardingFragment each time,
 * which lets a test check that a later showing stays hidden once both steps have been answered.
 * Push state is read from BreakingPush's subscribed channels rather than from a preference, and
 * the tests assert both.
 */
package onboarding

import android.app.Application
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.AppPreferences
import app.common.LanguageManager
import app.common.PushManager
import app.main.viewmodel.MainActivityViewModel
import app.settings.SettingsTestApp
import com.pelrivo.breakingpush.BreakingPush
import com.pelrivo.breakingpush.ConfigurationManager
import de.dw.mobile.R
import de.dw.mobile.road.main.ui.activity.ActivityEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AppPrefs

/**
 * The first-run prompts of the home tab, in a host activity, on the app as SettingsTestApp starts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingFragmentTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var host: AppCompatActivity

    @Before
    fun start() {
        SettingsTestApp.start(context)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun stop() = SettingsTestApp.stop()

    /**
     * Resolves T from the global Koin context by its reified class; it throws if Koin is not
     * running, so call it only between start and stop.
     */
    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    /** Puts a new prompt fragment into the host, as the home tab does on each start. */
    private fun showPrompt() = SettingsTestApp.show(host, OnboardingFragment())

    /**
     * findViewById gives null for an id the view lacks, and the chained .text then throws, so a
     * missing id fails the test here.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * True only when the default channel is among BreakingPush's subscribed channels; other
     * channels do not count.
     */
    private fun subscribed() = BreakingPush.getInstance().subscribedChannels.contains(BreakingPush.DEFAULT_CHANNEL)

    @Test
    fun allowOpensTheLanguageListThenContinueTurnsPushOnThroughTheSystemSettingsAndNothingShowsAgain() {
        val prompt = showPrompt()
        assertEquals(View.VISIBLE, prompt.visibility)
        assertEquals("Breaking news in English", prompt.text(R.id.buttons_subtitle))
        assertEquals("Get the most important news in English as notifications.", prompt.text(R.id.buttons_title))

        // In the first step the primary button posts OnBoardingLanguageListClicked and marks the
        // notification prompt seen, but subscribes nothing yet.
        prompt.findViewById<View>(R.id.primary_button).performClick()
        assertTrue(host.getViewModel<MainActivityViewModel>().activityEvents.value is ActivityEvent.OnBoardingLanguageListClicked)
        assertTrue(koin<AppPrefs>().isNotificationPromptSeen())
        // The next step: the system's notification settings.
        assertEquals("Turn on notifications", prompt.text(R.id.buttons_subtitle))
        assertEquals("Not now", prompt.text(R.id.primary_button))
        assertFalse(subscribed())

        // In the second step the secondary button opens the app-details system screen for this
        // package, turns notifications on, subscribes, stores appLanguage en_GB and hides the
        // prompt.
        prompt.findViewById<View>(R.id.secondary_button).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:" + context.packageName, opened.dataString)
        assertTrue(koin<AppPreferences>().isNotificationsEnabled)
        assertTrue(subscribed())
        assertEquals("en_GB", ConfigurationManager.getInstance().getConfiguration("appLanguage"))
        assertEquals(View.GONE, prompt.visibility)
        assertTrue(koin<AppPrefs>().isSettingsPromptSeen())

        // With both prompts marked seen, a newly added prompt starts GONE.
        assertEquals(View.GONE, showPrompt().visibility)
    }

    @Test
    fun continueSkipsTheLanguageListAndNotNowKeepsPushOff() {
        // Subscribed beforehand, so the test can see "Not now" take push away rather than merely
        // leave it off.
        PushManager.subscribeLanguage(koin<LanguageManager>().getSelectedLanguage(), true)
        assertTrue(subscribed())
        val prompt = showPrompt()
        // The secondary button in the first step moves on without emitting any activity event, so
        // the value stays null.
        prompt.findViewById<View>(R.id.secondary_button).performClick()
        assertNull(host.getViewModel<MainActivityViewModel>().activityEvents.value)
        assertEquals("Turn on notifications", prompt.text(R.id.buttons_subtitle))

        // The primary button is "Not now" in this step: it unsubscribes, disables notifications
        // and starts no activity.
        prompt.findViewById<View>(R.id.primary_button).performClick()
        assertFalse(subscribed())
        assertFalse(koin<AppPreferences>().isNotificationsEnabled)
        assertNull(shadowOf(host).nextStartedActivity)
        assertEquals(View.GONE, prompt.visibility)
        assertEquals(View.GONE, showPrompt().visibility)
    }

}
