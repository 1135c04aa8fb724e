/*
 * Runs OutlineService in a Koin container built from the app modules. A StandInServer with KeyApi
 * serves both the key list and the check URL, which the service gets from system properties. setUp
 * serves seven US keys: five good ones on the server's own port, one on a closed port and one
 * rc4-md5 key. One tested key from an earlier run is left on disk. setUp then enables the flag and
 * calls connectProxies and downloadAndTestKeys as app start does. The tests poll for the
 * background results and read the request lines KeyApi logged with their Via header.
 */
package de.dw.mobile.road.outline

import android.app.Application
import android.content.Context
import android.util.Base64
import app.di.AppModule
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import modules.utilsModule
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.AppPrefs
import remote.remoteModule
import standin.KeyApi
import standin.StandInServer
import java.io.File
import java.io.InputStream
import java.net.ConnectException
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The Outline proxy (J22) as DTWelleApp starts it with the flag on, against the stand-in key API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS")
class OutlineServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = StandInServer()
    private lateinit var keyApi: KeyApi
    private lateinit var service: OutlineService
    private lateinit var goodKeys: List<String>
    private lateinit var deadKey: String

    private fun key(method: String, port: Int) =
        "ss://" + Base64.encodeToString("$method:secret-$port".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + "@127.0.0.1:$port"

    @Before
    fun setUp() {
        val dir = File(context.cacheDir, "keyapi").apply { mkdirs() }
        val data = File(dir, "keys.json")
        keyApi = KeyApi(data).install(server)
        val port = server.start()
        // Binding port 0 and closing the socket at once yields a free port with no listener, so
        // connections to deadKey's server are refused.
        val deadPort = ServerSocket(0).use { it.localPort }
        deadKey = key("aes-256-gcm", deadPort)
        // each good key names a server that answers (the stand-in's own port), each with its own secret
        goodKeys = (1..5).map { "ss://" + Base64.encodeToString("chacha20-ietf-poly1305:k$it".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP) + "@127.0.0.1:$port" }
        // Serves the first good key, then the dead one, then the rc4-md5 key, then the other four
        // good keys: seven in all, the count the download assertion expects.
        val served = listOf(goodKeys[0], deadKey, key("rc4-md5", port)) + goodKeys.drop(1)
        // Only US has keys and DE is empty, so the en-rUS qualifier decides which list is fetched.
        data.writeText("""{"outlineKeys": {"US": [${served.joinToString { "\"$it\"" }}], "DE": []}}""")
        // Set before Koin starts and the service is created, and cleared in tearDown so they do
        // not leak into later test classes.
        System.setProperty("outline.keyApiHost", server.url)
        System.setProperty("outline.testUrl", server.url + KeyApi.CHECK_PATH)
        // the keys tested on an earlier run, kept in the app's files
        File(context.filesDir, "outline_keys_tested.txt").writeText(goodKeys[0] + "\n")
        // Writes the flag into AppPrefs' own preferences file with commit(), so isOutlineEnabled
        // below reads true.
        context.getSharedPreferences(AppPrefs.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean("outline_enabled", true).commit()
        startKoin { androidContext(context); modules(AppModule.appModule, utilsModule(), remoteModule()) }
        service = get(OutlineService::class.java)
        // as DTWelleApp.onCreate
        if (get<AppPrefs>(AppPrefs::class.java).isOutlineEnabled()) {
            service.connectProxies()
            service.downloadAndTestKeys()
        }
    }

    @After
    fun tearDown() {
        // The proxies are stopped before Koin and the server, so their ports are closed before the
        // next test.
        service.stopProxies()
        stopKoin()
        server.stop()
        System.clearProperty("outline.keyApiHost")
        System.clearProperty("outline.testUrl")
    }

    /**
     * Polls every 50 ms for up to 20 s without idling the looper. On timeout the message lists
     * every request the server has logged.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            assertTrue("timed out waiting for $what; served: ${keyApi.requests}", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    @Test
    fun startUpRunsBothProxiesDownloadsTestsAndKeepsTheWorkingKeys() {
        // The key proxy already runs right after setUp, built from the one stored tested key. The
        // smart proxy comes up later, so it is waited for.
        assertTrue("key proxy from the stored tested keys", service.ssKeyProxyPort > 0)
        waitFor("smart proxy") { service.smartProxyPort > 0 }
        val tested = File(context.filesDir, "outline_keys_tested.txt")
        // Five lines means testing finished: five of the seven downloaded keys pass.
        waitFor("tested keys") { tested.readLines().size == 5 }
        // the download came from the key API for the device's country, through the key proxy
        assertTrue(keyApi.requests.toString(), "GET /outlineKeys/US via=1.1 mobileproxy" in keyApi.requests)
        // All seven served keys are stored at download, before testing filters them.
        assertEquals(7, service.keyProvider.loadDownloadedKeys().size)
        // each key was tried through a proxy of its own: the dead one and the unknown cipher are dropped
        assertEquals(goodKeys, tested.readLines())
        assertEquals(goodKeys, service.keyProvider.loadTestedKeys())
        // At least six check requests must arrive through a proxy, which shows the keys were
        // really tried.
        assertTrue(keyApi.requests.count { it == "GET ${KeyApi.CHECK_PATH} via=1.1 mobileproxy" } >= 6)
    }

    @Test
    fun appRequestsAndImagesGoThroughTheProxiesUntilStopProxies() {
        waitFor("smart proxy") { service.smartProxyPort > 0 }
        // Both ports are kept now so that, after stopProxies, the test can check that neither
        // accepts connections.
        val ports = listOf(service.smartProxyPort, service.ssKeyProxyPort)
        val client = get<OkHttpClient>(OkHttpClient::class.java)
        // Sends a request through the app's OkHttpClient from Koin and requires a 200. Returns the
        // Via value the server logged for the latest request, which is "-" when the request
        // carried no Via header.
        fun lastVia(url: String): String {
            client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code) }
            return keyApi.requests.last().substringAfter("via=")
        }
        assertEquals("1.1 mobileproxy", lastVia(server.url + KeyApi.CHECK_PATH))

        // images: the road Glide module's loader for GlideUrl
        val loader = Glide.get(context).registry.getModelLoaders(GlideUrl(server.url + KeyApi.CHECK_PATH)).first()
        // The fetcher is driven by hand. The callback completes this future with the body text or
        // the failure, and get() waits up to 20 s.
        val image = CompletableFuture<String>()
        loader.buildLoadData(GlideUrl(server.url + KeyApi.CHECK_PATH), 0, 0, Options())!!.fetcher.loadData(Priority.NORMAL,
            object : DataFetcher.DataCallback<Any> {
                override fun onDataReady(data: Any?) { image.complete((data as InputStream).reader().readText()) }
                override fun onLoadFailed(e: Exception) { image.completeExceptionally(e) }
            })
        assertEquals("up", image.get(20, TimeUnit.SECONDS))
        assertEquals("1.1 mobileproxy", keyApi.requests.last().substringAfter("via="))

        // After stopProxies, isAlive must be false, both ports must refuse connections, and plain
        // requests must reach the server without a Via header.
        service.stopProxies()
        assertFalse(service.isAlive())
        for (port in ports) {
            val e = runCatching { Socket("127.0.0.1", port).close() }.exceptionOrNull()
            assertTrue("proxy on $port still answers", e is ConnectException)
        }
        assertEquals("-", lastVia(server.url + KeyApi.CHECK_PATH))
    }

    @Test
    fun failingRequestReconnectsTheProxiesOnceUnlessTheSwitchIsOff() {
        val client = get<OkHttpClient>(OkHttpClient::class.java)
        // A free port with no listener, so every request to it fails.
        val deadUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/"
        fun call() = client.newCall(Request.Builder().url(deadUrl).build()).execute().use { it.code }
        // A reconnect starts a new key proxy on another port, so a changed port shows that the
        // reconnect happened.
        val before = service.ssKeyProxyPort
        // The client gets a 502 response rather than a connection exception.
        assertEquals(502, call())
        assertTrue(service.ssKeyProxyPort > 0)
        assertNotEquals("reconnected to a new key proxy", before, service.ssKeyProxyPort)

        // the settings switch writes the value that the service reads
        get<AppPrefs>(AppPrefs::class.java).setProxyActive(false)
        assertFalse(service.isProxyEnabled)
        val after = service.ssKeyProxyPort
        // With the switch off, the same failing call gives 502 again, but the port is unchanged,
        // so no reconnect ran.
        assertEquals(502, call())
        assertEquals(after, service.ssKeyProxyPort)
    }
}
