package app.settings

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.common.AppPreferences
import app.common.AtTrackingUtil
import app.common.PushManager
import app.di.AppModule
import de.dw.mobile.road.database.RoadDatabase
import de.dw.mobile.road.database.databaseModule
import kotlinx.coroutines.runBlocking
import modules.repositoriesModule
import modules.utilsModule
import org.junit.Assert.assertTrue
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import presentation.viewModelsModule
import remote.remoteModule
import road.repository.RoadRepository
import standin.StandIns

/**
 * The app as the settings, language and onboarding tests run it: its Koin modules, the languages as
 * RoadRepository loads them from the content API stand-in (English is the machine's), and the push SDK set
 * up as DTWelleApp sets it up.
 */
object SettingsTestApp {
    fun start(context: Application) = runBlocking {
        StandIns.start()
        startKoin { androidContext(context); modules(AppModule.appModule, utilsModule(), databaseModule, repositoriesModule(), remoteModule(), viewModelsModule()) }
        assertTrue(get<RoadRepository>(RoadRepository::class.java).querySupportedLanguages())
        PushManager.initialize(context, get<AppPreferences>(AppPreferences::class.java).isNotificationsEnabled, get(AtTrackingUtil::class.java), testMode = false)
    }

    fun stop() {
        get<RoadDatabase>(RoadDatabase::class.java).close()
        stopKoin()
    }

    /** Puts the fragment into the host activity, as the main screen does, and returns its view. */
    fun show(host: AppCompatActivity, fragment: Fragment): android.view.View {
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }
}
