/*
 * Runs two local Outline proxies on the loopback address and routes WebView traffic through them.
 * The smart proxy is built from a smart stream dialer and is published only after checkProxy
 * reaches the test domain through it. The key proxy is started from one of the stored tested keys.
 * fetchAndTestKeys downloads new keys through the key proxy, starts a throwaway proxy for each
 * key, checks it, and saves the first five that pass as the tested keys that createProxyUsingSSKey
 * later draws on. Each proxy's port field acts as its running flag: a value above zero means its
 * lateinit proxy is assigned, and zero means no proxy is published.
 */
package de.dw.mobile.road.outline

import android.content.Context
import android.webkit.WebView
import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prefs.AppPrefs
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import mobileproxy.Mobileproxy
import mobileproxy.Proxy
import mobileproxy.StreamDialer
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

class OutlineService(
    val context: Context,
    val roadPrefs: AppPrefs,
    val keyProvider: OutlineKeyProvider
) {

    /**
     * Assigned just before smartProxyPort becomes positive, so any reader must first see that port
     * above zero; until then this lateinit field is unassigned.
     */
    @Volatile
    private lateinit var smartProxy: mobileproxy.Proxy
    @Volatile
    var smartProxyPort: Int = 0
        private set
    /**
     * Same rule as smartProxy: read it only after ssKeyProxyPort is above zero.
     */
    @Volatile
    private lateinit var ssKeyProxy: mobileproxy.Proxy
    @Volatile
    var ssKeyProxyPort: Int = 0
        private set

    private val outlineConfig = OutlineConfig.create()

    /**
     * Holds the loopback address until a key proxy starts and reports its own host;
     * fetchAndTestKeys passes it, with the port, to the key download.
     */
    @Volatile
    var ssKeyProxyHost: String = LOCAL_HOST
        private set

    @Volatile
    var smartProxyHost: String = LOCAL_HOST
        private set

    // Read on each use, so the settings switch (AppPrefs.setProxyActive) takes effect at once.
    val isProxyEnabled: Boolean
        get() = roadPrefs.isProxyEnabled()

    private val isConnecting = AtomicBoolean(false)

    private fun getDownloadedSsKeys(): List<String> = keyProvider.loadDownloadedKeys()

    private fun getTestedSsKeys(): List<String> = keyProvider.loadTestedKeys()

    /**
     * Adds one rule per running proxy, smart proxy first and key proxy second. A proxy whose port
     * is zero is left out, so its lateinit field is never touched.
     */
    private fun createProxyConfigForWebview(): ProxyConfig {
        val builder = ProxyConfig.Builder()

        if (smartProxyPort > 0) {
            val address = smartProxy.address()
            Timber.tag(TAG).d("Adding smart proxy: $address")
            builder.addProxyRule(address)
        }

        if (ssKeyProxyPort > 0) {
            val address = ssKeyProxy.address()
            Timber.tag(TAG).d("Adding sskey proxy: $address")
            builder.addProxyRule(address)
        }

        return builder.build()
    }

    /**
     * The dialer is given the test domain as its domain list, the settings from outlineConfig and
     * a log writer to standard error.
     */
    private fun createSmartStreamDialer(): StreamDialer {
        return Mobileproxy.newSmartStreamDialer(
            Mobileproxy.newListFromLines(TEST_DOMAIN),
            outlineConfig.getConfig(),
            Mobileproxy.newStderrLogWriter()
        )
    }

    /**
     * Tests whether an HTTP proxy on [proxyHost]:[proxyPort] can reach the test domain.
     */
    fun checkProxy(proxyHost: String, proxyPort: Int): Boolean {
        val proxy = java.net.Proxy(java.net.Proxy.Type.HTTP, InetSocketAddress(proxyHost, proxyPort))
        val client = OkHttpClient.Builder()
            .proxy(proxy)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()

        val request = Request.Builder()
            .url(System.getProperty("outline.testUrl", "https://$TEST_DOMAIN"))
            .build()

        return try {
            // execute() blocks until a response arrives or a 10 s timeout expires; only a 2xx
            // status counts as success, and use closes the response either way.
            client.newCall(request).execute().use { resp ->
                if (resp.isSuccessful) {
                    Timber.d("✅ Proxy test successful for $proxyHost:$proxyPort")
                    true
                } else {
                    false
                }
            }
        } catch (_: Exception) {
            // Timeouts, refused connections and any other failure all count as an unusable proxy
            // instead of propagating.
            false
        }
    }

    /**
     * The smart proxy starts on an IO coroutine that is not awaited, while the key proxy starts on
     * the calling thread. When isConnecting is cleared, the smart proxy may still be under test.
     */
    fun connectProxies() {
        isConnecting.set(true)
        Timber.tag(TAG).d("Attempting to connect proxies...")

        CoroutineScope(Dispatchers.IO).launch {
            setupProxyWithSmartStreamDialer()
        }

        createProxyUsingSSKey()

        isConnecting.set(false)
    }

    /**
     * Starts a local proxy from the first tested key that yields a port, trying the keys in random order.
     * Returns true if a proxy is running, false otherwise.
     */
    fun createProxyUsingSSKey(): Boolean {
        // toList() copies the provider's list before shuffling, so each call tries the keys in a
        // fresh order. With no tested keys the loop is skipped and any running key proxy is
        // stopped.
        for (key in getTestedSsKeys().toList().shuffled()) {
            // Any exception from a key that fails to parse or start is swallowed, and the next key
            // is tried.
            try {
                // Port 0 lets the system pick a free port, which is read back through
                // proxy.port().
                val proxy = Mobileproxy.runProxy("${LOCAL_HOST}:0", Mobileproxy.newStreamDialerFromConfig(key))
                val port = proxy.port().toInt()
                if (port > 0) {
                    // The old proxy is stopped only after the new one has a port, so a failing key
                    // never leaves the service without its previous proxy.
                    if (ssKeyProxyPort > 0) ssKeyProxy.stop(0L)
                    ssKeyProxy = proxy
                    ssKeyProxyHost = proxy.host()
                    ssKeyProxyPort = port
                    Timber.tag(TAG).d("✅ Proxy initialized: ${proxy.address()}")
                    return true
                }
            } catch (_: Exception) { }
        }
        // Reached when no key produced a port: the old proxy is stopped and the port cleared, so
        // isAlive and the WebView config drop it.
        if (ssKeyProxyPort > 0) ssKeyProxy.stop(0L)
        ssKeyProxyPort = 0
        return false
    }

    fun downloadAndTestKeys() {
        CoroutineScope(Dispatchers.IO).launch {
            fetchAndTestKeys()
        }
    }

    /**
     * Each key check can block on checkProxy's timeouts, so the loop can run for a long time.
     */
    suspend fun fetchAndTestKeys() {

        // Ensure proxy exists (wait briefly if needed)
        var attempts = 0
        // Polls once a second for at most 30 tries, about 30 s, so the download can go through the
        // key proxy; after that it continues even if the port is still 0.
        while (ssKeyProxyPort <= 0 && attempts < 30) {
            delay(1000)
            attempts++
        }

        keyProvider.downloadKeysFromServer(ssKeyProxyHost, ssKeyProxyPort)

        val keys = getDownloadedSsKeys().toList()
        val verified = mutableListOf<String>()
        Timber.d("Trying to check ${keys.size} keys")
        for (key in keys) {
            try {
                // Each key gets its own proxy on a free port, and after the check that proxy is
                // stopped whether or not the key passed; only the key string is kept.
                val proxy = Mobileproxy.runProxy("$LOCAL_HOST:0", Mobileproxy.newStreamDialerFromConfig(key))
                val port = proxy.port().toInt()
                if (port > 0) {
                    val host = proxy.host()
                    if (checkProxy(host, port)) {
                        Timber.tag(TAG).d("✅ key validated")
                        proxy.stop(0L)
                        verified.add(key)
                        // Once five keys pass, they are saved as the tested keys and the method
                        // returns without trying the rest.
                        if (verified.size == 5) {
                            Timber.tag(TAG).d("✅ 5 keys tested")
                            proxy.stop(0L)
                            keyProvider.saveTestedKeys(verified)
                            return
                        }
                    } else {
                        proxy.stop(0L)
                    }
                }
            } catch (_: Exception) {
                // skip key
            }
            // The pause also runs after skipped keys, so n keys take at least n × 100 ms.
            delay(100)
        }

    }


    /**
     * Reads only the volatile ports, never the lateinit proxies.
     */
    fun isAlive(): Boolean = ssKeyProxyPort > 0 || smartProxyPort > 0

    fun loadWebUrl(webView: WebView, url: String) {
        try {
            // The executor receives the completion callback. It loads the URL on the main thread
            // and then runs that callback, so the page is requested only once the override has
            // been applied.
            ProxyController.getInstance().setProxyOverride(
                createProxyConfigForWebview(),
                { runnable -> CoroutineScope(Dispatchers.Main).launch { webView.loadUrl(url); runnable.run() } },
                {
                    Timber.tag(TAG).d("setting proxy for web fully processed")
                }
            )
        } catch (e: Exception) {
            // If the override call throws, the URL is not loaded at all.
            Timber.tag(TAG).e(e, "loading url using proxies failed")
        }
    }

    fun setupProxyWithSmartStreamDialer(): Boolean {
        // A running smart proxy is reused, so repeated connectProxies calls do not start a second
        // one.
        if (smartProxyPort > 0) return true

        try {
            // Kept local until it passes, so a failed attempt stops only its own proxy, never one
            // that a concurrent attempt has published.
            val proxy = Mobileproxy.runProxy("${LOCAL_HOST}:0", createSmartStreamDialer())
            val port = proxy.port().toInt()
            val host = proxy.host()

            // A port of 0 means the proxy did not bind; that proxy is stopped below and false is
            // returned.
            if (port > 0) {
                if (checkProxy(host, port)) {
                    val addr = proxy.address()
                    Timber.tag(TAG).d("Proxy with StreamDialer initialized $addr ✅")
                    smartProxy = proxy
                    smartProxyPort = port
                    smartProxyHost = host
                    return true
                } else {
                    Timber.tag(TAG).w("Proxy test failed for $host:$port")
                    proxy.stop(0L)
                    return false
                }
            }
            proxy.stop(0L)
        } catch (e: Exception) {
            Timber.tag(TAG).e("Failed to initialize proxy %s ❌", e.message)
            smartProxyPort = 0
        }
        return false
    }

    fun stopProxies() {
        // The isInitialized checks guard a lateinit proxy that was never assigned, for example
        // when only the key proxy ever started.
        if (isAlive()) {
            if (::smartProxy.isInitialized) {
                smartProxy.stop(0L)
            }
            if (::ssKeyProxy.isInitialized) {
                ssKeyProxy.stop(0L)
            }
            // Cleared so that isAlive, the selector and a later connectProxies see them as stopped.
            smartProxyPort = 0
            ssKeyProxyPort = 0
        }
    }

    companion object {
        private const val TAG = "OutlineService"
        /**
         * This domain feeds the smart dialer's domain list and is also the target of checkProxy
         * (the setting outline.testUrl points checkProxy elsewhere: the tests' local stand-in).
         */
        private const val TEST_DOMAIN = "news.example"
        private const val LOCAL_HOST = "127.0.0.1"
    }
}
