// Stands in for the Outline key API (GET /outlineKeys/{country}, see OutlineKeyProvider) and for the page that
// OutlineService.checkProxy loads through a proxy: a local HTTP server that answers from its data file,
// {"outlineKeys": {"US": ["ss://…", …], …}}, read on each request.
package keyapi

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class KeyApiServer(private val data: File) : Closeable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val pool = Executors.newCachedThreadPool()

    /** Each request served, as "METHOD path via=<Via header or ->": tells what came through a proxy. */
    val requests = CopyOnWriteArrayList<String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { handle(it) }
        server.executor = pool
        server.start()
    }

    private fun handle(ex: HttpExchange) = ex.use {
        val path = ex.requestURI.path
        requests += "${ex.requestMethod} $path via=${ex.requestHeaders.getFirst("Via") ?: "-"}"
        when {
            ex.requestMethod != "GET" -> send(ex, 405, "text/plain", "GET only")
            path == "/" -> send(ex, 200, "text/plain", "up")
            path.startsWith("/outlineKeys/") -> {
                val country = path.removePrefix("/outlineKeys/")
                val keys = Gson().fromJson(data.readText(), JsonObject::class.java).getAsJsonObject("outlineKeys")?.getAsJsonArray(country)
                if (keys == null) send(ex, 404, "application/json", """{"error":"no keys for '$country'"}""")
                else send(ex, 200, "application/json", Gson().toJson(JsonObject().apply { add("servers", keys) }))
            }
            else -> send(ex, 404, "text/plain", "not found")
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    override fun close() {
        server.stop(0)
        pool.shutdownNow()
    }
}
