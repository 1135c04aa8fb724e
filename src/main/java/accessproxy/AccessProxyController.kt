package accessproxy

import android.content.Context
import config.ActivityTracker
import mobileproxy.Mobileproxy
import mobileproxy.Proxy
import proxy.ProxyListener
import kotlin.concurrent.thread

/**
 * The classic access proxy: a local proxy the app's traffic can go through. It starts in the
 * background and reports to its listener (off the main thread) whether it runs.
 */
class AccessProxyController {
    private var listener: ProxyListener? = null
    private var context: Context? = null
    @Volatile private var proxy: Proxy? = null

    fun setListener(listener: ProxyListener?) { this.listener = listener }

    /** Screens without a listener attach their context, so the proxy state is still recorded. */
    fun attach(context: Context) { this.context = context.applicationContext }

    fun isRunning(): Boolean = proxy != null

    @Synchronized
    fun start() {
        if (proxy != null) return listener?.onProxyStarted() ?: Unit
        thread(name = "access-proxy") {
            try {
                proxy = Mobileproxy.runProxy("127.0.0.1:0", Mobileproxy.newStreamDialerFromConfig(""))
                context?.let { ActivityTracker.setProxyActive(it, true) }
                listener?.onProxyStarted()
            } catch (e: Exception) {
                context?.let { ActivityTracker.setProxyActive(it, false) }
                listener?.onProxyError()
            }
        }
    }

    fun stop() {
        proxy?.stop(1)
        proxy = null
        listener?.onProxyIdle()
    }
}
