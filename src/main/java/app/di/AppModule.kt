/*
 * Declares the app's Koin definitions. Each single is created once, on first request, and then
 * shared. The get() calls inside fill constructor arguments from the other definitions, matched by
 * type.
 */
package app.di

import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import app.common.AppPreferences
import app.common.AppRatingManager
import app.common.AtTrackingUtil
import app.common.LanguageManager
import app.common.SystemTimeProvider
import app.common.TimeProvider
import app.interactor.PushInteractor
import app.onboarding.OnboardingPresenter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import prefs.AppPrefs
import prefs.Preferences
import startup.StartupRouter

/** The app-wide singletons that DTWelleApp starts Koin with. */
object AppModule {
    val appModule = module {
        single { Gson() }
        single { AppPreferences(androidContext(), get()) }
        single { AppPrefs(androidContext()) }
        single { Preferences(androidContext()) }
        single { StartupRouter(get()) }
        // Registered so that AtTrackingUtil's get() can resolve its FirebaseAnalytics.
        single { FirebaseAnalytics.getInstance(androidContext()) }
        single { AtTrackingUtil(get()) }
        // Bound under the Analytics interface, so anyone asking for Analytics receives this one
        // AnalyticsTracker.
        single<Analytics> { AnalyticsTracker(get(), get(), get(), get(), get(), androidContext()) }
        // Requests for PushInteractor are served by the OnboardingPresenter instance.
        single<PushInteractor> { OnboardingPresenter(get(), get()) }
        // TimeProvider resolves to the system clock implementation.
        single<TimeProvider> { SystemTimeProvider() }
        single { AppRatingManager(get(), get()) }
        single { LanguageManager(get()) }
    }
}
