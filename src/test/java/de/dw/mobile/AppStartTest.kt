/*
 * Robolectric tests of the app start. Robolectric builds a fresh DTWelleApp and runs its onCreate
 * for each test. The first test then checks what onCreate leaves behind: a Koin graph, analytics
 * collection, a LogTree in Timber, BreakingPush and the enabled widget. The other two tests build
 * SplashActivity and pump the main looper until it starts the next activity, which depends on the
 * "road_enabled" start preference. Koin is stopped after every test so that the next application
 * can start it again.
 */
package de.dw.mobile

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelrivo.breakingpush.BreakingPush
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.road.main.ui.activity.MainActivity
import de.dw.mobile.road.widget.RoadAppWidget
import de.dw.mobile.shared.activities.SplashActivity
import logtree.LogTree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import road.repository.RoadRepository
import standin.StandIns
import timber.log.Timber
import java.time.Duration

/** The app's start as Android runs it: DTWelleApp.onCreate, then the launcher's routing. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * A getter, not a stored value, so each test reads the application Robolectric created for it.
     */
    private val app get() = RuntimeEnvironment.getApplication() as DTWelleApp

    @Before
    fun servers() {
        StandIns.start()
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun onCreateStartsKoinAnalyticsLoggingPushAndTheWidget() {
        val koin = GlobalContext.get()
        // Resolving the repository is the check: a definition missing from the graph throws here
        // and fails the test.
        koin.get<RoadRepository>()
        assertTrue(FirebaseAnalytics.getInstance(app).collectionEnabled)
        assertTrue(Timber.forest().any { it is LogTree })
        assertTrue(BreakingPush.getInstance().isInitialized)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, RoadAppWidget::class.java)))
    }

    @Test
    fun splashRoutesToTheRoadMainScreenWithItsConfiguration() {
        val next = launchSplash()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("CONFIG_LOADED_SUCCESSFULLY", false))
        // After the road configuration, the classic one: the splash loads the classic structure by it too.
        assertEquals("Top stories", app.menuItems?.firstOrNull()?.item?.name)
    }

    @Test
    fun splashRoutesToTheClassicHomeWhereTheRoadAppIsOff() {
        // commit writes the flag before the splash is built, so the splash reads false and takes
        // the classic route.
        app.getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit().putBoolean("road_enabled", false).commit()
        assertEquals(HomeActivity::class.java.name, launchSplash().component?.className)
    }

    private fun launchSplash(): android.content.Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Up to 200 rounds of 100 ms looper time plus 10 ms real sleep, so background work gets
        // real time to post back. The return inside the lambda leaves launchSplash, because repeat
        // is inline.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        // Reached only when no activity was started in all 200 rounds; isFinishing shows whether
        // the splash gave up or is still waiting.
        throw AssertionError("the splash routed nowhere; finishing=${splash.get().isFinishing}")
    }
}
