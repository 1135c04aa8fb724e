// Stand-in for the remote servers the app calls (content API, deep-link redirects and whatever other
// helpers register): one local HTTP server on a free loopback port. Each request goes to the handler
// of the longest path prefix in `handlers`; handlers may be added before or after start().
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

open class StandInServer {
    val handlers = ConcurrentHashMap<String, (HttpExchange) -> Unit>()
    private var server: HttpServer? = null

    val port: Int get() = checkNotNull(server) { "not started" }.address.port
    val url: String get() = "http://127.0.0.1:$port"

    /** Starts listening on a free port and returns it. */
    fun start(): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { exchange ->
            exchange.use {
                val path = it.requestURI.path
                val prefix = handlers.keys.filter { p -> path.startsWith(p) }.maxByOrNull { p -> p.length }
                try {
                    if (prefix == null) it.reply(404, "no handler for $path") else handlers.getValue(prefix)(it)
                } catch (e: Exception) {
                    runCatching { it.reply(500, e.toString()) }
                }
            }
        }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        s.start()
        server = s
        return port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }
}

/** Sends [body] with the status [code]. */
fun HttpExchange.reply(code: Int, body: String, type: String = "text/plain; charset=utf-8") {
    val bytes = body.toByteArray()
    responseHeaders.set("Content-Type", type)
    sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    if (bytes.isNotEmpty()) responseBody.use { it.write(bytes) }
}
