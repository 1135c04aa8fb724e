package remote

import accessproxy.AccessProxyController
import android.content.Context
import app.interceptors.LoggingApolloInterceptor
import app.interceptors.ProxyRetryInterceptor
import com.apollographql.apollo3.ApolloClient
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import de.dw.mobile.classic.gson.GsonUtils
import de.dw.mobile.core.api.ApiService
import de.dw.mobile.R
import de.dw.mobile.road.outline.OutlineProxySelector
import network.configureWithOkHttp
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The HTTP and GraphQL clients. */
fun remoteModule(): Module = module {
    // The app's requests go through the Outline proxies while they run, with one reconnect-and-retry
    single {
        OkHttpClient.Builder()
            .let { get<AccessProxyController>().route(it, get<OutlineProxySelector>()) }
            .addInterceptor(get<ProxyRetryInterceptor>().asInterceptor())
            .build()
    }
    single {
        ApolloClient.Builder()
            .serverUrl(contentApiUrl(androidContext()))
            .configureWithOkHttp(get())
            .addInterceptor(LoggingApolloInterceptor())
            .build()
    }
    // The classic app's JSON API: its Gson (with the classic type adapters) and its Retrofit service.
    single(named("classic")) { GsonUtils.INSTANCE.gson }
    scope(named("FETCH_DATA_SCOPE")) {
        scoped<ApiService> {
            Retrofit.Builder()
                .baseUrl(classicApiUrl(androidContext()))
                .client(get())
                .addConverterFactory(GsonConverterFactory.create(get(named("classic"))))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(ApiService::class.java)
        }
    }
}

/**
 * The content API's address: the system property content.api.url when it is set (the tests and the
 * start command point it at the stand-in server), else the content_api_url resource.
 */
fun contentApiUrl(context: Context): String =
    System.getProperty("content.api.url") ?: context.getString(R.string.content_api_url)

/** The classic JSON API's base address: the system property classic.api.url, else the classic_api_url resource. */
fun classicApiUrl(context: Context): String =
    System.getProperty("classic.api.url") ?: context.getString(R.string.classic_api_url)
