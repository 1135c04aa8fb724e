/*
 * Extension helpers that make both Apollo engines use one caller-supplied OkHttpClient and copy
 * Apollo header lists into OkHttp Headers.
 */
package network

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.network.http.DefaultHttpEngine
import com.apollographql.apollo3.network.ws.DefaultWebSocketEngine
import okhttp3.Headers
import okhttp3.OkHttpClient

fun ApolloClient.Builder.configureWithOkHttp(okHttpClient: OkHttpClient) =
    apply {
        // The same OkHttpClient is passed to both engines, so they share one client.
        httpEngine(DefaultHttpEngine(okHttpClient))
        webSocketEngine(DefaultWebSocketEngine(okHttpClient))
    }

/**
 * Uses add rather than set, so repeated header names stay as separate entries in list order.
 */
fun List<HttpHeader>.toHeaders(): Headers =
    Headers.Builder().apply {
        forEach {
            add(it.name, it.value)
        }
    }.build()
