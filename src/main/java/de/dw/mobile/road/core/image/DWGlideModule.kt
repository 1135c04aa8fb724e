package de.dw.mobile.road.core.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import de.dw.mobile.road.outline.OutlineService
import net.oblafen.h_2
import okhttp3.OkHttpClient
import v2.a_2
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit

class DWGlideModule : a_2(), ea.a_2 {

    /**
     * The proxy host and port are read once, when the module is built, so httpClient keeps the
     * address the service had at that moment.
     */
    private val outlineService: OutlineService = sa.a_2.b(OutlineService::class.java)

    // Image requests are routed through the local proxy of the outline service
    private val httpClient = OkHttpClient.Builder()
            .proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress(outlineService.ssKeyProxyHost, outlineService.ssKeyProxyPort)))
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()

    override fun b(context: Context, glide: Glide, registry: Registry) {
        // Image loads for h_2 models use httpClient, so they go through the local proxy with
        // 20-second connect and read timeouts.
        registry.r(h_2::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(httpClient))
        super.b(context, glide, registry)
    }
}
