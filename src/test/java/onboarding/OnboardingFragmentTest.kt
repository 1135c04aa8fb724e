package onboarding

import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.AppPreferences
import app.common.AtTrackingUtil
import app.common.LanguageManager
import app.common.PushManager
import app.di.AppModule
import app.main.viewmodel.MainActivityViewModel
import com.pelrivo.breakingpush.BreakingPush
import com.pelrivo.breakingpush.ConfigurationManager
import de.dw.mobile.R
import de.dw.mobile.road.database.RoadDatabase
import de.dw.mobile.road.database.databaseModule
import de.dw.mobile.road.main.ui.activity.ActivityEvent
import kotlinx.coroutines.runBlocking
import modules.repositoriesModule
import modules.utilsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AppPrefs
import presentation.viewModelsModule
import remote.remoteModule
import road.repository.RoadRepository
import standin.StandIns

/**
 * The first-run prompts of the home tab, in a host activity, with the app's Koin modules, the languages as
 * RoadRepository loads them (English is the machine's) and the push SDK set up as the app sets it up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingFragmentTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var host: AppCompatActivity

    @Before
    fun start() = runBlocking {
        startKoin { androidContext(context); modules(AppModule.appModule, utilsModule(), databaseModule, repositoriesModule(), remoteModule(), viewModelsModule()) }
        assertTrue(get<RoadRepository>(RoadRepository::class.java).querySupportedLanguages())
        PushManager.initialize(context, koin<AppPreferences>().isNotificationsEnabled, koin<AtTrackingUtil>(), testMode = false)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        koin<RoadDatabase>().close()
        stopKoin()
    }

    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    /** Puts a new prompt fragment into the host, as the home tab does on each start. */
    private fun showPrompt(): View {
        val fragment = OnboardingFragment()
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun subscribed() = BreakingPush.getInstance().subscribedChannels.contains(BreakingPush.DEFAULT_CHANNEL)

    @Test
    fun allowOpensTheLanguageListThenContinueTurnsPushOnThroughTheSystemSettingsAndNothingShowsAgain() {
        val prompt = showPrompt()
        assertEquals(View.VISIBLE, prompt.visibility)
        assertEquals("Breaking news in English", prompt.text(R.id.buttons_subtitle))
        assertEquals("Get the most important news in English as notifications.", prompt.text(R.id.buttons_title))

        prompt.findViewById<View>(R.id.primary_button).performClick()
        assertTrue(host.getViewModel<MainActivityViewModel>().activityEvents.value is ActivityEvent.OnBoardingLanguageListClicked)
        assertTrue(koin<AppPrefs>().isNotificationPromptSeen())
        // The next step: the system's notification settings.
        assertEquals("Turn on notifications", prompt.text(R.id.buttons_subtitle))
        assertEquals("Not now", prompt.text(R.id.primary_button))
        assertFalse(subscribed())

        prompt.findViewById<View>(R.id.secondary_button).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:" + context.packageName, opened.dataString)
        assertTrue(koin<AppPreferences>().isNotificationsEnabled)
        assertTrue(subscribed())
        assertEquals("en_GB", ConfigurationManager.getInstance().getConfiguration("appLanguage"))
        assertEquals(View.GONE, prompt.visibility)
        assertTrue(koin<AppPrefs>().isSettingsPromptSeen())

        assertEquals(View.GONE, showPrompt().visibility)
    }

    @Test
    fun continueSkipsTheLanguageListAndNotNowKeepsPushOff() {
        PushManager.subscribeLanguage(koin<LanguageManager>().getSelectedLanguage(), true)
        assertTrue(subscribed())
        val prompt = showPrompt()
        prompt.findViewById<View>(R.id.secondary_button).performClick()
        assertNull(host.getViewModel<MainActivityViewModel>().activityEvents.value)
        assertEquals("Turn on notifications", prompt.text(R.id.buttons_subtitle))

        prompt.findViewById<View>(R.id.primary_button).performClick()
        assertFalse(subscribed())
        assertFalse(koin<AppPreferences>().isNotificationsEnabled)
        assertNull(shadowOf(host).nextStartedActivity)
        assertEquals(View.GONE, prompt.visibility)
        assertEquals(View.GONE, showPrompt().visibility)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() {
            StandIns.start()
        }
    }
}
