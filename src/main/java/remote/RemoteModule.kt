package remote

import accessproxy.AccessProxyController
import android.content.Context
import app.common.NetworkUtils
import app.interceptors.LoggingApolloInterceptor
import app.interceptors.ProxyRetryInterceptor
import com.apollographql.apollo3.ApolloClient
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import de.dw.mobile.classic.gson.GsonUtils
import de.dw.mobile.core.api.ApiService
import de.dw.mobile.R
import de.dw.mobile.road.outline.OutlineProxySelector
import network.configureWithOkHttp
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/** The HTTP and GraphQL clients. */
fun remoteModule(): Module = module {
    // The app's requests go through the access proxy while it runs, else through the Outline proxies while
    // they run, with one reconnect-and-retry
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
                .client(get<OkHttpClient>().withOfflineCache(androidContext()))
                .addConverterFactory(GsonConverterFactory.create(get(named("classic"))))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(ApiService::class.java)
        }
    }
}

/**
 * The classic API's client: this one, with a disk cache that keeps the API's answers (the offline download's
 * among them). With no network they come from that cache alone, ahead of this client's interceptors (its
 * retry refuses to go out offline); what the cache does not hold is then answered 504.
 */
fun OkHttpClient.withOfflineCache(context: Context): OkHttpClient {
    val cache = Cache(File(context.cacheDir, "classic_api"), 50L * 1024 * 1024)
    val cacheOnly = OkHttpClient.Builder().cache(cache).build()
    return newBuilder().cache(cache).apply {
        interceptors().add(0, Interceptor { chain ->
            if (NetworkUtils.isNetworkAvailable(context)) chain.proceed(chain.request())
            else cacheOnly.newCall(chain.request().newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()).execute()
        })
    }.build()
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
