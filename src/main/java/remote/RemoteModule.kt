package remote

import android.content.Context
import app.interceptors.LoggingApolloInterceptor
import app.interceptors.ProxyRetryInterceptor
import com.apollographql.apollo3.ApolloClient
import de.dw.mobile.R
import de.dw.mobile.road.outline.OutlineProxySelector
import network.configureWithOkHttp
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** The HTTP and GraphQL clients. */
fun remoteModule(): Module = module {
    // The app's requests go through the Outline proxies while they run, with one reconnect-and-retry
    single {
        OkHttpClient.Builder()
            .proxySelector(get<OutlineProxySelector>())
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
}

/**
 * The content API's address: the system property content.api.url when it is set (the tests and the
 * start command point it at the stand-in server), else the content_api_url resource.
 */
fun contentApiUrl(context: Context): String =
    System.getProperty("content.api.url") ?: context.getString(R.string.content_api_url)
