// Stand-in for the consent service that serves the consent layer page to the consent SDK's WebView.
// The page (GET /delivery/app) asks the service what to do with the URL's use case and the consent the
// SDK passes in its fragment (POST /delivery/state), and sends the user's button choice (POST
// /delivery/decide); both answers are computed from the CMP's purposes and vendors in consent.json.
// A consent is its JSON data as URL-safe Base64, which the SDK reads back (CMPConsentModel).
// `ConsentService().install(server)` serves it under /delivery/ on the stand-in server.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URLDecoder
import java.util.Base64

class ConsentService(dataFile: File = File(System.getProperty("standin.consent", DEFAULT_DATA))) {
    private val cmps: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject.getAsJsonObject("cmps")

    fun install(server: StandInServer): ConsentService = apply {
        server.handlers[PATH] = ::handle
    }

    private fun handle(exchange: HttpExchange) {
        val query = params(exchange.requestURI.rawQuery)
        val fragment = params(exchange.requestBody.reader().readText())
        val cmp = cmps.getAsJsonObject(query["cdid"].orEmpty())
        when (exchange.requestURI.path) {
            "/delivery/app" -> if (cmp == null) exchange.reply(404, "unknown CMP id")
                else exchange.reply(200, page(cmp, exchange.requestURI.rawQuery.orEmpty(), query), "text/html; charset=utf-8")
            "/delivery/state" -> exchange.reply(200, state(cmp, query, fragment).toString(), JSON)
            "/delivery/decide" -> exchange.reply(200, decide(cmp, query, fragment).toString(), JSON)
            else -> exchange.reply(404, "no such page")
        }
    }

    /** What the page does on load: show itself, or hand the SDK a consent at once. */
    private fun state(cmp: JsonObject?, query: Map<String, String>, fragment: Map<String, String>): JsonObject {
        cmp ?: return error("unknown CMP id")
        val passed = (fragment["cmpimport"] ?: query["cmpimport"])?.takeIf { it.isNotEmpty() }
        val imported = passed?.let { decode(it) ?: return error("not a consent: $it") }
        val grants = purposeGrants(cmp, imported)
        val vendorGrants = imported?.getAsJsonObject("vendorConsents")?.entrySet()?.associate { it.key to it.value.asBoolean }.orEmpty()
        return when {
            query["cmpautoaccept"] == "1" -> consent(cmp, grants.mapValues { true })
            query["cmpautoreject"] == "1" -> consent(cmp, grants.mapValues { false })
            query.keys.any { it in PURPOSE_CHANGES } -> {
                val changed = grants + ids(query["cmpsetpurposes"]).associateWith { true } + ids(query["cmpdisablepurposes"]).associateWith { false }
                consent(cmp, changed, if (query["cmpupdatevendors"] == "1") emptyMap() else vendorGrants)
            }
            query.keys.any { it in VENDOR_CHANGES } ->
                consent(cmp, grants, vendorGrants + ids(query["cmpsetvendors"]).associateWith { true } + ids(query["cmpdisablevendors"]).associateWith { false })
            query["cmpscreen"] == "1" || imported == null -> JsonObject().apply {
                addProperty("action", "open")
                add("purposeConsents", JsonObject().apply { grants.forEach { (id, on) -> addProperty(id, on) } })
            }
            else -> consent(cmp, grants, vendorGrants)
        }
    }

    /** The user's button: accept all, reject all, or save the ticked purposes. */
    private fun decide(cmp: JsonObject?, query: Map<String, String>, fragment: Map<String, String>): JsonObject {
        cmp ?: return error("unknown CMP id")
        val all = purposeGrants(cmp, null)
        return when (query["choice"]) {
            "accept" -> consent(cmp, all.mapValues { true })
            "reject" -> consent(cmp, all.mapValues { false })
            "save" -> ids(query["purposes"]).toSet().let { on -> consent(cmp, all.mapValues { it.key in on }) }
            else -> error("unknown choice ${query["choice"]}")
        }
    }

    /** Every purpose of the CMP with its grant in [imported] (false where it has none). */
    private fun purposeGrants(cmp: JsonObject, imported: JsonObject?): Map<String, Boolean> {
        val given = imported?.getAsJsonObject("purposeConsents")
        return cmp.getAsJsonArray("purposes").associate { p ->
            val id = p.asJsonObject["id"].asString
            id to (given?.get(id)?.asBoolean ?: false)
        }
    }

    /**
     * A consent for [purposes]. A vendor is granted when all its purposes are, unless [vendors] decides it;
     * each Consent Mode type follows the purpose the CMP maps it to.
     */
    private fun consent(cmp: JsonObject, purposes: Map<String, Boolean>, vendors: Map<String, Boolean> = emptyMap()): JsonObject {
        val data = JsonObject().apply {
            addProperty("regulation", cmp["regulation"].asString)
            addProperty("tcf", "")
            addProperty("addtlConsent", "")
            add("purposesList", cmp["purposes"])
            add("vendorsList", cmp["vendors"])
            add("purposeConsents", JsonObject().apply { purposes.forEach { (id, on) -> addProperty(id, on) } })
            add("vendorConsents", JsonObject().apply {
                cmp.getAsJsonArray("vendors").forEach { v ->
                    val id = v.asJsonObject["id"].asString
                    addProperty(id, vendors[id] ?: vendorPurposes(v.asJsonObject["purposes"]).all { purposes[it] == true })
                }
            })
            add("consentMode", JsonObject().apply {
                cmp.getAsJsonObject("consentMode").entrySet().forEach { (type, purpose) ->
                    addProperty(type, if (purposes[purpose.asString] == true) "granted" else "denied")
                }
            })
            addProperty("created", System.currentTimeMillis())
        }
        return JsonObject().apply {
            addProperty("action", "consent")
            addProperty("consent", Base64.getUrlEncoder().withoutPadding().encodeToString(data.toString().toByteArray()))
            add("data", data)
        }
    }

    private fun page(cmp: JsonObject, rawQuery: String, query: Map<String, String>): String {
        val purposes = cmp.getAsJsonArray("purposes").joinToString("\n") { p ->
            "<li><label><input type=\"checkbox\" name=\"purpose\" value=\"${esc(p.asJsonObject["id"].asString)}\"> ${esc(p.asJsonObject["name"].asString)}</label></li>"
        }
        return """<!DOCTYPE html>
<html lang="${esc(query["l"].orEmpty())}"><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
<title>${esc(cmp["title"].asString)}</title>
<style>body{font-family:sans-serif;margin:0;background:rgba(0,0,0,.5)}#layer{background:#fff;color:#111;margin:10vh 4vw;padding:16px;border-radius:8px}
.dark #layer{background:#222;color:#eee}button{margin:4px;padding:10px 16px}ul{list-style:none;padding:0}</style></head>
<body class="${if (query["cmpdarkmode"] == "1") "dark" else ""}" data-state="/delivery/state?${esc(rawQuery)}" data-decide="/delivery/decide?${esc(rawQuery)}">
<div id="layer" hidden>
<h1>${esc(cmp["title"].asString)}</h1>
<p>${esc(cmp["text"].asString)} <a href="${esc(cmp["policyUrl"].asString)}">Privacy policy</a></p>
<ul id="purposes"${if (query["cmpsettings"] == "1") "" else " hidden"}>
$purposes
</ul>
<button data-choice="accept">Accept all</button> <button data-choice="reject">Reject all</button> <button data-choice="save">Save choices</button>
</div>
<script>
function post(url) { return fetch(url, {method: 'POST', body: location.hash.substring(1)}).then(function (r) { return r.json(); }); }
function deliver(s) {
  if (s.action === 'open') {
    document.querySelectorAll('input[name=purpose]').forEach(function (i) { i.checked = s.purposeConsents[i.value] === true; });
    document.getElementById('layer').hidden = false;
    cmpSdk.onOpen();
  } else if (s.action === 'consent') cmpSdk.onConsentReceived(s.consent, JSON.stringify(s.data));
  else cmpSdk.onError(s.message);
}
post(document.body.dataset.state).then(deliver).catch(function (e) { cmpSdk.onError(String(e)); });
document.querySelectorAll('button[data-choice]').forEach(function (b) {
  b.onclick = function () {
    var on = Array.prototype.map.call(document.querySelectorAll('input[name=purpose]:checked'), function (i) { return i.value; });
    post(document.body.dataset.decide + '&choice=' + b.dataset.choice + '&purposes=' + encodeURIComponent(on.join(','))).then(deliver);
  };
});
</script>
</body></html>
"""
    }

    private fun decode(consent: String): JsonObject? = runCatching {
        JsonParser.parseString(String(Base64.getUrlDecoder().decode(consent))).asJsonObject
    }.getOrNull()

    private fun vendorPurposes(element: JsonElement): List<String> =
        if (element is JsonArray) element.map { it.asString } else ids(element.asString)

    private fun ids(list: String?): List<String> = list.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private fun error(message: String) = JsonObject().apply { addProperty("action", "error"); addProperty("message", message) }

    private fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun params(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (key, value) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    companion object {
        const val DEFAULT_DATA = "stubs/server/standin/consent.json"
        const val PATH = "/delivery/"
        private const val JSON = "application/json"
        private val PURPOSE_CHANGES = setOf("cmpsetpurposes", "cmpdisablepurposes")
        private val VENDOR_CHANGES = setOf("cmpsetvendors", "cmpdisablevendors")
    }
}
