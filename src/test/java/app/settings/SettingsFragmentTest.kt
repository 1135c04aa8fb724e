package app.settings

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import app.common.AppPreferences
import app.main.viewmodel.MainActivityViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelrivo.breakingpush.BreakingPush
import com.pelrivo.breakingpush.ConfigurationManager
import dataprotection.DataProtectionFragment
import de.dw.mobile.R
import de.dw.mobile.road.language.LanguageListActivity
import de.dw.mobile.road.main.ui.activity.UiState
import de.dw.mobile.road.outline.OutlineService
import de.dw.mobile.road.settings.licenses.DwOssLicensesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import prefs.AppPrefs
import standin.KeyApi
import standin.StandIns
import java.io.File
import java.time.Duration

/**
 * The settings tab in a host activity, on the app as SettingsTestApp starts it, with analytics on as the app
 * turns it on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsFragmentTest {
    /**
     * The same application instance is passed to SettingsTestApp.start and used for permission
     * grants and for the package name in the settings intent.
     */
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var host: AppCompatActivity

    @Before
    fun start() {
        SettingsTestApp.start(context)
        // The key file must be installed and the property set before the host and the fragment are
        // built, because they come later in this method and in each test.
        val server = StandIns.start()
        KeyApi(File.createTempFile("keys", ".json").apply { writeText("""{"outlineKeys": {}}""") }).install(server)
        System.setProperty("outline.testUrl", server.url + KeyApi.CHECK_PATH)
        // Collection is turned on so that logged events show up in the analytics instance's event
        // list, which the proxy test reads.
        koin<FirebaseAnalytics>().setAnalyticsCollectionEnabled(true)
        // setup() takes the activity through create, start and resume, so SettingsTestApp.show can
        // commit the fragment at once with commitNow.
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        // This has to run before SettingsTestApp.stop, which stops Koin; after that, koin() can no
        // longer resolve OutlineService.
        koin<OutlineService>().stopProxies()
        SettingsTestApp.stop()
    }

    /**
     * The lookup goes by the reified class through KoinJavaComponent.get, so it only works between
     * start() and the end of stop().
     */
    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    private fun showSettings() = SettingsTestApp.show(host, SettingsFragment())

    /**
     * True only while the default channel is in the subscribed set; other channels don't count.
     */
    private fun subscribed() = BreakingPush.getInstance().subscribedChannels.contains(BreakingPush.DEFAULT_CHANNEL)

    @Test
    fun theRowsShowTheirValuesAndPushFollowsTheSwitchForTheSelectedLanguage() {
        // With the permission granted, the first click turns push on directly; the second test
        // leaves it out to reach the permission dialog.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val settings = showSettings()
        val push = settings.findViewById<SwitchCompat>(R.id.toggle_switch)
        assertFalse(push.isChecked)
        assertEquals("English", settings.findViewById<TextView>(R.id.hint_text).text.toString())
        assertEquals("3.4.7", settings.findViewById<TextView>(R.id.value_text).text.toString())

        // Each click flips both the stored setting and the subscription: on, it subscribes the
        // default channel and sets appLanguage to en_GB for English; off, it unsubscribes again.
        push.performClick()
        assertTrue(koin<AppPreferences>().isNotificationsEnabled)
        assertTrue(subscribed())
        assertEquals("en_GB", ConfigurationManager.getInstance().getConfiguration("appLanguage"))
        push.performClick()
        assertFalse(koin<AppPreferences>().isNotificationsEnabled)
        assertFalse(subscribed())

        // nextStartedActivity takes the intent off the queue, so the next assertion sees only the
        // intent started by the following click.
        settings.findViewById<View>(R.id.detail_layout).performClick()
        assertEquals(LanguageListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        settings.findViewById<View>(R.id.amount_text).performClick()
        assertEquals(DwOssLicensesActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        settings.findViewById<View>(R.id.content_layout).performClick()
        // single() fails if more than one fragment sits in the host's manager, so it also checks
        // that the data protection screen went into the child manager.
        val fragment = host.supportFragmentManager.fragments.single() as SettingsFragment
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.frame_container) is DataProtectionFragment)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.frame_container).visibility)
        assertEquals(UiState.Ready, host.getViewModel<MainActivityViewModel>().activityState)
        // Back is handled while the child screen shows: it returns true and hides the container
        // rather than leaving the settings.
        assertTrue(fragment.handleBackPressed())
        assertEquals(View.GONE, settings.findViewById<View>(R.id.frame_container).visibility)
    }

    @Test
    fun withoutThePermissionTheSwitchAsksThenOpensTheSystemSettings() {
        // The stored setting is on but no permission is granted, so the switch starts off and
        // nothing is subscribed.
        koin<AppPreferences>().isNotificationsEnabled = true // on before, but the permission was taken away
        val settings = showSettings()
        val push = settings.findViewById<SwitchCompat>(R.id.toggle_switch)
        assertFalse(push.isChecked)
        assertFalse(subscribed())

        // Without the permission, the click leaves the switch off and shows an AlertDialog; the
        // looper is idled after each button so that posted handlers run.
        push.performClick()
        assertFalse(push.isChecked)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(koin<AppPreferences>().isNotificationsEnabled)
        // The negative button starts nothing and keeps the setting off.
        assertEquals(null, shadowOf(host).nextStartedActivity)

        // The positive button opens this app's details page in the system settings, with a
        // package: URI, and stores the setting as on.
        push.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:" + context.packageName, opened.dataString)
        assertTrue(koin<AppPreferences>().isNotificationsEnabled)
    }

    @Test
    fun turningTheProxyOffStopsItAndTurningItOnExplainsTheRestart() {
        val proxy = koin<OutlineService>()
        // The proxy must already be running, so the switch starts checked.
        assertTrue(proxy.setupProxyWithSmartStreamDialer())
        val settings = showSettings()
        val switch = settings.findViewById<SwitchCompat>(R.id.enabled_switch)
        assertTrue(switch.isChecked)

        switch.performClick()
        // The 500 ms of looper time lets delayed work posted by the click run before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(proxy.isAlive())
        assertFalse(koin<AppPrefs>().isProxyActive())
        val event = koin<FirebaseAnalytics>().events.last()
        // The last event must be proxy_switcher with "deactivated" in its switcher parameter; !!
        // fails the test if the event has no parameters.
        assertEquals("proxy_switcher" to "deactivated", event.first to event.second!!.getString("switcher"))
        // Turning the proxy off shows no dialog: either none was ever shown, or the latest one is
        // closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing)

        switch.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(koin<AppPrefs>().isProxyActive())
        val info = ShadowDialog.getLatestDialog()
        // Only its button closes it, and that restarts the app (ending the process, so not pressed here).
        assertTrue(info.isShowing && !shadowOf(info).isCancelable)
        assertEquals("The app restarts to apply the proxy setting.", info.findViewById<TextView>(R.id.text).text.toString())
        // Only the presence of a click listener is checked, since pressing the button would end
        // the process.
        assertTrue(info.findViewById<View>(R.id.button).hasOnClickListeners())
    }

}
