package modules

import accessproxy.AccessProxyController
import alarms.ListRefresher
import analytics.Analytics
import app.device.AppSettings
import app.drawer.ConnectivityNetworkMonitor
import app.drawer.DrawerMenuItemBuilder
import app.drawer.IntentUrlSharer
import app.drawer.MenuItemBuilder
import app.drawer.NetworkMonitor
import app.drawer.UrlSharer
import app.interactors.InternetConnectionInteractor
import app.interactors.InternetConnectionInteractorImpl
import app.interceptors.ProxyRetryInterceptor
import common.ImageHandler
import config.AppConfig
import de.dw.mobile.DTWelleApp
import de.dw.mobile.core.worker.WorkerHelper
import de.dw.mobile.road.outline.OutlineKeyProvider
import de.dw.mobile.road.outline.OutlineProxySelector
import de.dw.mobile.road.outline.OutlineService
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import presentation.classicApi
import sync.SyncService

/** Helpers and device services that the app injects. */
fun utilsModule(): Module = module {
    // Outline proxy: the service, its key store, and what routes the app's OkHttp traffic through it
    single { OutlineKeyProvider(androidContext()) }
    single { OutlineService(androidContext(), get(), get()) }
    single { OutlineProxySelector(get()) }
    single { ProxyRetryInterceptor(androidContext(), get()) }
    single<InternetConnectionInteractor> { InternetConnectionInteractorImpl(androidContext()) }
    // The main screen's drawer rows, its connection watch and the device type
    single<MenuItemBuilder> { DrawerMenuItemBuilder(get()) }
    single<NetworkMonitor> { ConnectivityNetworkMonitor(androidContext(), get()) }
    single { AppSettings(androidContext()) }
    single<UrlSharer> { IntentUrlSharer() }
    // Classic offline download: started and stopped by the offline page
    single { WorkerHelper(androidContext()) }
    // Classic app: its language and channel, tracking, access proxy, programme lists and reminders, structure sync
    single { AppConfig(get()) }
    single { Analytics(androidContext()) }
    single { AccessProxyController() }
    single { ListRefresher(androidContext(), get()) }
    single { SyncService(androidApplication() as DTWelleApp, get(), classicApi()) }
    // Classic full-screen image: the size that fits the screen
    single { ImageHandler(androidContext()) }
}
