package accessproxy

import android.content.Context
import config.ActivityTracker
import mobileproxy.Mobileproxy
import mobileproxy.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.ConnectionPool
import okhttp3.EventListener
import okhttp3.OkHttpClient
import proxy.ProxyListener
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import kotlin.concurrent.thread

/**
 * The classic access proxy: a local proxy the app's traffic can go through. It starts in the
 * background and reports to its listener (off the main thread) whether it runs.
 */
class AccessProxyController {
    private var listener: ProxyListener? = null
    private var context: Context? = null
    @Volatile private var proxy: Proxy? = null
    @Volatile private var starting = false
    /** The connections of the clients routed here: dropped when the proxy starts or stops, so none keeps the old way. */
    private val pool = ConnectionPool()

    /** Sends the requests of [builder]'s client through this proxy while it runs, else as [fallback] picks. */
    fun route(builder: OkHttpClient.Builder, fallback: ProxySelector): OkHttpClient.Builder {
        val selector = object : ProxySelector() {
            override fun select(uri: URI): List<java.net.Proxy> = proxy?.let {
                listOf(java.net.Proxy(java.net.Proxy.Type.HTTP, InetSocketAddress(it.host(), it.port().toInt())))
            } ?: fallback.select(uri)

            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = fallback.connectFailed(uri, sa, ioe)
        }
        return builder.connectionPool(pool).proxySelector(selector).eventListener(object : EventListener() {
            // A connection still busy when the proxy started or stopped goes back to the pool after its call: drop it then.
            override fun connectionReleased(call: Call, connection: Connection) {
                if (connection.route().proxy !in selector.select(call.request().url.toUri())) pool.evictAll()
            }
        })
    }

    fun setListener(listener: ProxyListener?) { this.listener = listener }

    /** Screens without a listener attach their context, so the proxy state is still recorded. */
    fun attach(context: Context) { this.context = context.applicationContext }

    fun isRunning(): Boolean = proxy != null

    @Synchronized
    fun start() {
        if (proxy != null) return listener?.onProxyStarted() ?: Unit
        if (starting) return
        starting = true
        thread(name = "access-proxy") {
            try {
                proxy = Mobileproxy.runProxy("127.0.0.1:0", Mobileproxy.newStreamDialerFromConfig(""))
                pool.evictAll()
                context?.let { ActivityTracker.setProxyActive(it, true) }
                listener?.onProxyStarted()
            } catch (e: Exception) {
                context?.let { ActivityTracker.setProxyActive(it, false) }
                listener?.onProxyError()
            } finally {
                starting = false
            }
        }
    }

    fun stop() {
        proxy?.stop(1)
        proxy = null
        pool.evictAll()
        listener?.onProxyIdle()
    }
}
