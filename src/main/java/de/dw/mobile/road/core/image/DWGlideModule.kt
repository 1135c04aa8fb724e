package de.dw.mobile.road.core.image

import accessproxy.AccessProxyController
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import de.dw.mobile.road.outline.OutlineProxySelector
import de.dw.mobile.road.outline.OutlineService
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.java.KoinJavaComponent
import java.io.InputStream
import java.util.concurrent.TimeUnit

class DWGlideModule : AppGlideModule(), KoinComponent {

    private val outlineService: OutlineService = KoinJavaComponent.get(OutlineService::class.java)

    // Image requests are routed through the access proxy while it runs, else through the local proxies
    // of the outline service while they run (the selector reads their ports on each request; with none
    // running, images load directly)
    private val httpClient = OkHttpClient.Builder()
            .let { KoinJavaComponent.get<AccessProxyController>(AccessProxyController::class.java).route(it, OutlineProxySelector(outlineService)) }
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Image loads for GlideUrl models use httpClient, so they go through the local proxy with
        // 20-second connect and read timeouts.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(httpClient))
        super.registerComponents(context, glide, registry)
    }
}
