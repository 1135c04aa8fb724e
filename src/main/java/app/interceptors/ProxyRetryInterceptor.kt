package app.interceptors

import android.content.Context

import app.common.NetworkUtils

import de.dw.mobile.road.outline.OutlineService

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

/**
 * This is not an Interceptor itself; register the result of asInterceptor().
 */
class ProxyRetryInterceptor(
    private val context: Context,
    private val outlineService: OutlineService,
) {

    /**
     * Returns an OkHttp Interceptor that wraps the retry logic.
     */
    fun asInterceptor(): Interceptor {
        return Interceptor { chain ->
            interceptWithRetry(chain)
        }
    }

    /**
     * The actual retry logic.
     */
    private fun interceptWithRetry(chain: Interceptor.Chain): Response {
        // When offline, this throws before any attempt, so no proxy reconnect or retry happens.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw IOException("No network connection available")
        }

        val originalRequest = chain.request()
        // Check if a retry tag already exists, which indicates a retry attempt.
        val isRetryAttempt = originalRequest.tag(RetryTag::class.java) != null

        // 1. Try the initial request
        val initialResponse = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            Timber.e(e, "Initial request failed with IOException. Attempting proxy reconnect and retry.")
            // A request already carrying RetryTag rethrows instead of retrying again.
            if (isRetryAttempt) throw e
            return reconnectAndRetry(originalRequest, chain)
        }

        // 2. Check if the response is a server error (e.g., 5xx)
        if (initialResponse.code in 500..599) {
            // It's crucial to close the failed response correctly
            initialResponse.close()
            Timber.w("Initial request failed with server error ${initialResponse.code}. Attempting proxy reconnect and retry.")

            if (isRetryAttempt) return initialResponse // Return the error if the single retry also fails
            // Calling proceed a second time needs the first response closed; that holds on both
            // paths, since a 5xx is closed above and an IOException yields no response. OkHttp
            // lets only application interceptors call proceed more than once.
            return reconnectAndRetry(originalRequest, chain)
        }

        // 3. If the initial response is successful, just return it
        return initialResponse
    }

    /**
     * Reconnects proxies and retries the original request using the SAME OkHttpClient instance.
     */
    fun reconnectAndRetry(
        originalRequest: Request,
        chain: Interceptor.Chain,
    ): Response {
        // IMPORTANT: To prevent an infinite loop, we tag the retry request.
        // The same interceptor can use this tag to know it's on its final attempt.
        val retryRequest = originalRequest.newBuilder()
            .tag(RetryTag::class.java, RetryTag())
            .build()

        // Perform the proxy reconnection logic
        if (outlineService.isProxyEnabled) {
            Timber.d("Reconnecting proxies before retrying request.")
            // Proxies are stopped before reconnecting. When the proxy is disabled, the retry is
            // sent with no reconnect.
            outlineService.stopProxies()
            outlineService.connectProxies()
            Timber.d("Retrying request with a new proxy (same OkHttpClient instance)")
        }

        // Proceed with the tagged retry request.
        return chain.proceed(retryRequest)
    }

    /**
     * A marker class to tag a request as a retry attempt.
     */
    class RetryTag
}
