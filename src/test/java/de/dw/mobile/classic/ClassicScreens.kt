package de.dw.mobile.classic

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide
import de.dw.mobile.DTWelleApp
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.classic.core.db.AppDatabase
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.ClassicApi
import standin.StandInServer
import sync.SyncService

/** The base of the classic screen tests: the classic API stand-in, the road app off, home opened as its sync leaves it. */
@RunWith(RobolectricTestRunner::class)
abstract class ClassicScreens {
    protected val app: DTWelleApp get() = RuntimeEnvironment.getApplication() as DTWelleApp
    protected val server = StandInServer()
    protected val api = ClassicApi()
    protected val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startClassicApi() {
        api.install(server)
        server.start()
        System.setProperty("classic.api.url", server.url + ClassicApi.PATH)
        // Nothing in the app switches the road app off; the classic configuration comes from the API.
        app.getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit().putBoolean("road_enabled", false).commit()
    }

    @After
    fun stopClassicApi() {
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        get<AppDatabase>(AppDatabase::class.java).close()
        // Glide is process-wide: the next test's Glide must be built from its own Koin.
        Glide.tearDown()
        stopKoin()
        server.stop()
        System.clearProperty("classic.api.url")
    }

    protected fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The configuration and the structure are synced into the app as home's sync does it, then home opens. */
    protected fun openHome(): HomeActivity {
        get<SyncService>(SyncService::class.java).refresh()
        waitFor("the drawer structure") { !app.menuItems.isNullOrEmpty() }
        return Robolectric.buildActivity(HomeActivity::class.java).setup().also { controllers += it }.get()
    }
}
