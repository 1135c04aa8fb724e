package remote

import android.content.Context
import app.interceptors.LoggingApolloInterceptor
import com.apollographql.apollo3.ApolloClient
import de.dw.mobile.R
import network.configureWithOkHttp
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** The HTTP and GraphQL clients. */
fun remoteModule(): Module = module {
    single { OkHttpClient.Builder().build() }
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
