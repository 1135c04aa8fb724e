/*
 * Boots the Android application process by enabling MultiDex, starting Firebase and Koin with the
 * app's module list, then setting up logging, the optional outline proxies and push subscriptions.
 * Services come from the Koin scope through synchronized lazies, so none is resolved until its
 * first read, which must follow startKoin in onCreate. The app also observes the process lifecycle
 * and records an app start whenever the process reaches the started state.
 */
package de.dw.mobile

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import app.common.AppPreferences
import app.common.AppRatingManager
import app.common.AtTrackingUtil
import app.common.LanguageManager
import app.common.PushManager
import app.common.WebPlayerHelper
import de.dw.mobile.road.database.databaseModule
import de.dw.mobile.road.outline.OutlineService
import app.di.AppModule
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuItem
import app.logging.AppLogger
import logtree.LogTree
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.logger.EmptyLogger
import modules.repositoriesModule
import modules.utilsModule
import prefs.AppPrefs
import presentation.executionModule
import presentation.viewModelsModule
import remote.remoteModule
import timber.log.Timber

class DTWelleApp : MultiDexApplication(), DefaultLifecycleObserver {
    /**
     * Each lazy resolves its dependency from the Koin scope on first access and caches it.
     * SYNCHRONIZED keeps racing threads to a single resolution.
     */
    private val settingsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<LanguageManager>(LanguageManager::class, null, null)
    }

    private val networkInfoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AppPreferences>(AppPreferences::class, null, null)
    }

    private val analyticsTrackerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AtTrackingUtil>(AtTrackingUtil::class, null, null)
    }

    private val sessionTrackerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AppRatingManager>(AppRatingManager::class, null, null)
    }

    private val featureFlagsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AppPrefs>(AppPrefs::class, null, null)
    }

    /** The classic drawer's categories, flattened (each category followed by its subcategories); null until loaded. */
    var menuItems: MutableList<HierarchyDrawerMenuItem>? = null

    val outlineService: OutlineService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<OutlineService>(OutlineService::class, null, null)
    }

    companion object Configuration {
        /**
         * Assigned early in onCreate; reading it before then throws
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
        // Runs after super.attachBaseContext because MultiDex needs the attached base context to
        // load the secondary dex files.
        MultiDex.install(this)
    }

    override fun onCreate() {
        // Passed to startKoin as its configuration block; it binds the Android context and
        // registers all seven modules in one call.
        fun configureKoin(koinApplication: KoinApplication) {
            koinApplication.androidContext(this)
            EmptyLogger()
            val appModules = listOf(
                AppModule.appModule,
                utilsModule(),
                repositoriesModule(),
                databaseModule,
                viewModelsModule(),
                remoteModule(),
                executionModule()
            )

            // load Koin configuration
            koinApplication.modules(appModules)
        }

        super<MultiDexApplication>.onCreate()

        appContext = applicationContext

        FirebaseApp.initializeApp(this)
        // This registration is what makes onStart below run when the process comes to the
        // foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Must precede every lazy property read, since each of them resolves through getKoinScope.
        GlobalContext.startKoin(::configureKoin)
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)

        // First read of settings, so its lookup happens only after configureKoin has been passed
        // to startKoin above.
        AppLogger.logStartupInfo(this, settings.getSelectedLanguage())

        // Timber Logging
        Timber.Forest.plant(LogTree())

        // This first read of featureFlags resolves AppPrefs. When the flag is off, outlineService
        // is not touched here.
        if (featureFlags.isOutlineEnabled()) {
            outlineService.connectProxies()
            outlineService.downloadAndTestKeys()
        }

        // Reads the notifications flag from AppPreferences and passes the AtTracking helper. The
        // later language read from settings reuses the cached LanguageManager.
        PushManager.initialize(
            this,
            notificationsEnabled = networkInfo.isNotificationsEnabled(),
            firebaseAtTrackingUtil = analyticsTracker,
            testMode = false
        )
        PushManager.updateSubscriptions(
            lang = settings.getSelectedLanguage(),
            notificationsEnabled = networkInfo.isNotificationsEnabled()
        )

        WebPlayerHelper.refreshWidgetState(applicationContext)
    }

    /**
     * Called through the process lifecycle observer once per transition of the whole process to
     * started, not once per activity.
     */
    override fun onStart(owner: LifecycleOwner) {
        sessionTracker.recordAppStart()
    }

}
