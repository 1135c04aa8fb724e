package network

import P1.d_2
import okhttp3.Headers
import okhttp3.OkHttpClient

fun N1.b_2.a_2.configureWithOkHttp(okHttpClient: OkHttpClient) =
    apply {
        // The same OkHttpClient is passed to both m and r, so they share one client.
        m(Z1.a_2(okHttpClient))
        r(a2.a_2(okHttpClient))
    }

fun List<d_2>.toHeaders(): Headers =
    Headers.Builder().apply {
        forEach {
            add(it.a(), it.b())
        }
    }.build()
