package modules

import app.drawer.IntentUrlSharer
import app.drawer.UrlSharer
import app.interactors.InternetConnectionInteractor
import app.interactors.InternetConnectionInteractorImpl
import app.interceptors.ProxyRetryInterceptor
import de.dw.mobile.road.outline.OutlineKeyProvider
import de.dw.mobile.road.outline.OutlineProxySelector
import de.dw.mobile.road.outline.OutlineService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** Helpers and device services that the app injects. */
fun utilsModule(): Module = module {
    // Outline proxy: the service, its key store, and what routes the app's OkHttp traffic through it
    single { OutlineKeyProvider(androidContext()) }
    single { OutlineService(androidContext(), get(), get()) }
    single { OutlineProxySelector(get()) }
    single { ProxyRetryInterceptor(androidContext(), get()) }
    single<InternetConnectionInteractor> { InternetConnectionInteractorImpl(androidContext()) }
    single<UrlSharer> { IntentUrlSharer() }
}
