// Stand-in for the Outline key API (GET /outlineKeys/{country}, see OutlineKeyProvider) and for the page that
// OutlineService.checkProxy loads through a proxy, on the shared StandInServer. The keys come from a data file,
// {"outlineKeys": {"US": ["ss://…", …], …}}, read on each request; a country it does not list gives 404.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class KeyApi(private val dataFile: File) {
    /** Each request served, as "METHOD path via=<Via header, or ->": tells what came through a proxy. */
    val requests = CopyOnWriteArrayList<String>()

    /** Registers the key API at [KEYS_PATH] and the proxy check page at [CHECK_PATH] on [server]. */
    fun install(server: StandInServer): KeyApi = apply {
        server.handlers[KEYS_PATH] = { log(it); keys(it) }
        server.handlers[CHECK_PATH] = { log(it); it.reply(200, "up") }
    }

    private fun log(exchange: HttpExchange) {
        requests += "${exchange.requestMethod} ${exchange.requestURI.path} via=${exchange.requestHeaders.getFirst("Via") ?: "-"}"
    }

    private fun keys(exchange: HttpExchange) {
        val country = exchange.requestURI.path.removePrefix(KEYS_PATH)
        val keys = Gson().fromJson(dataFile.readText(), JsonObject::class.java).getAsJsonObject("outlineKeys")?.getAsJsonArray(country)
            ?: return exchange.reply(404, """{"error":"no keys for '$country'"}""", "application/json")
        exchange.reply(200, Gson().toJson(JsonObject().apply { add("servers", keys) }), "application/json")
    }

    companion object {
        const val KEYS_PATH = "/outlineKeys/"
        const val CHECK_PATH = "/outline-check"
    }
}
