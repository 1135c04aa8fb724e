package de.dw.mobile

import E0.a_2
import E0.b_2
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.analytics.FirebaseAnalytics
import app.common.AppPreferences
import app.common.AppRatingManager
import app.common.AtTrackingUtil
import app.common.LanguageManager
import app.common.PushManager
import app.common.WebPlayerHelper
import de.dw.mobile.road.database.getDatabaseModule
import de.dw.mobile.road.outline.OutlineService
import app.di.AppModule
import app.logging.AppLogger
import logtree.LogTree
import modules.repositoriesModule
import modules.utilsModule
import prefs.AppPrefs
import presentation.executionModule
import presentation.viewModelsModule
import remote.remoteModule
import timber.log.Timber

class DTWelleApp : b_2(), DefaultLifecycleObserver {
    /**
     * Resolved on first read, not at construction; SYNCHRONIZED means concurrent first reads share
     * a single lookup. The other lazy fields below work the same way.
     */
    private val settingsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        T9.a_2.a(this).g<LanguageManager>(LanguageManager::class, null, null)
    }

    private val networkInfoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        T9.a_2.a(this).g<AppPreferences>(AppPreferences::class, null, null)
    }

    private val analyticsTrackerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        T9.a_2.a(this).g<AtTrackingUtil>(AtTrackingUtil::class, null, null)
    }

    private val sessionTrackerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        T9.a_2.a(this).g<AppRatingManager>(AppRatingManager::class, null, null)
    }

    private val featureFlagsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        T9.a_2.a(this).g<AppPrefs>(AppPrefs::class, null, null)
    }

    val outlineService: OutlineService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        T9.a_2.a(this).g<OutlineService>(OutlineService::class, null, null)
    }

    companion object Configuration {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var  appContext : Context
            private set
    }

    val settings: LanguageManager
        get() = settingsLazy.value

    val networkInfo: AppPreferences
        get() = networkInfoLazy.value

    val analyticsTracker: AtTrackingUtil
        get() = analyticsTrackerLazy.value

    val featureFlags: AppPrefs
        get() = featureFlagsLazy.value

    val sessionTracker: AppRatingManager
        get() = sessionTrackerLazy.value

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        a_2.l(this)
    }

    override fun onCreate() {
        fun configureKoin(koinApplication: da.b_2) {
            U9.a_2.a(koinApplication, this)
            ja.a_2()
            val appModules = listOf(
                AppModule.appModule,
                utilsModule(),
                repositoriesModule(),
                getDatabaseModule(),
                viewModelsModule(),
                remoteModule(),
                executionModule()
            )

            // load Koin configuration
            koinApplication.f(appModules)
        }

        super<b_2>.onCreate()

        appContext = applicationContext

        h5.f_2.q(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        fa.a_2.c.b(::configureKoin)
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)

        // First read of settings, so its lookup happens only after configureKoin has been passed
        // to fa.a_2.c.b above.
        AppLogger.logStartupInfo(this, settings.getSelectedLanguage())

        // Timber Logging
        Timber.Forest.plant(LogTree())

        // With the flag off, outlineService is never read, so it is never resolved. Proxies are
        // connected before keys are downloaded and tested.
        if (featureFlags.isOutlineEnabled()) {
            outlineService.connectProxies()
            outlineService.downloadAndTestKeys()
        }

        PushManager.initialize(
            this,
            notificationsEnabled = networkInfo.isNotificationsEnabled(),
            firebaseAtTrackingUtil = analyticsTracker,
            testMode = false
        )
        // Runs after initialize and reads the notification flag again rather than reusing the
        // earlier value.
        PushManager.updateSubscriptions(
            lang = settings.getSelectedLanguage(),
            notificationsEnabled = networkInfo.isNotificationsEnabled()
        )

        WebPlayerHelper.refreshWidgetState(applicationContext)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Called on each process start through the observer added in onCreate.
        sessionTracker.onAppStart()
    }

}
