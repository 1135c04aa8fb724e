/*
 * Routes every URI through up to two HTTP proxies. Their hosts and ports are read from the service
 * on each call, and a direct connection is used when neither port is positive.
 */
package de.dw.mobile.road.outline

import android.util.Log
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class OutlineProxySelector(private val outline: OutlineService) : ProxySelector() {

    val TAG = "OutlineProxySelector"

    override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {
        Log.w(TAG, "connectFailed: $uri via $sa -> ${ioe.message}")
    }

    /**
     * The smart proxy is listed first, so callers try it before the key proxy. Unresolved
     * addresses leave name lookup until connect time.
     */
    override fun select(uri: URI): List<Proxy> {

        val smartPort = outline.smartProxyPort
        val ssPort = outline.ssKeyProxyPort

        val servers = buildList {
            if (smartPort > 0) {
                add(Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(outline.smartProxyHost, smartPort)))
            }
            if (ssPort > 0) {
                add(Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(outline.ssKeyProxyHost, ssPort)))
            }
        }

        return servers.ifEmpty { listOf(Proxy.NO_PROXY) }
    }

}
