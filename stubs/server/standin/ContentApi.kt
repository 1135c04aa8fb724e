// Stand-in for the content API (GraphQL) and its universal-link redirects. It answers each GraphQL
// request by running the request's own document (fields, aliases, arguments, inline fragments and
// fragment spreads) over the data file content.json: editions per language (navigation, i18n texts,
// footer, search flag), the supported languages, the content items by id and the aspect types each
// content type implements. An invalid language gives a GraphQL error; an unknown id gives null.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import java.io.File

class ContentApi(dataFile: File = File(System.getProperty("standin.content", DEFAULT_DATA))) {
    val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val contents = data.getAsJsonObject("contents")
    private val types = data.getAsJsonObject("types")

    /** Registers the GraphQL endpoint at [GRAPHQL_PATH] and the universal links (/a-<id>) on [server]. */
    fun install(server: StandInServer): ContentApi = apply {
        server.handlers[GRAPHQL_PATH] = ::graphql
        server.handlers["/a-"] = ::redirect
    }

    private fun graphql(exchange: HttpExchange) {
        val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
        exchange.reply(200, execute(body).toString(), "application/json")
    }

    /** A universal link /a-<id> answers 301 to the content's page; an unknown id gives 404. */
    private fun redirect(exchange: HttpExchange) {
        val url = contents.getAsJsonObject(exchange.requestURI.path.removePrefix("/a-"))?.get("namedUrl")?.asString
        if (url == null) return exchange.reply(404, "")
        exchange.responseHeaders.set("Location", url)
        exchange.reply(301, "")
    }

    /** Runs one GraphQL request body ({query, operationName, variables}) and gives the response JSON. */
    fun execute(body: JsonObject): JsonObject = try {
        val document = Document(body.get("query").asString)
        val vars = body.get("variables")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        JsonObject().apply { add("data", JsonObject().also { select(document, document.operation, null, it, vars) }) }
    } catch (e: GraphQLError) {
        JsonObject().apply { add("errors", JsonArray().apply { add(JsonObject().apply { addProperty("message", e.message) }) }) }
    }

    private fun select(doc: Document, sels: List<Sel>, obj: JsonObject?, out: JsonObject, vars: JsonObject) {
        for (s in sels) when (s) {
            is Field -> out.add(s.alias ?: s.name,
                if (s.name == "__typename") obj?.get("__typename") ?: JsonPrimitive("Query")
                else shape(doc, resolve(obj, s.name, s.args.mapValues { (_, v) -> argument(v, vars) }), s.sub, vars))
            is Fragment -> {
                val f = if (s.spread != null) doc.fragments.getValue(s.spread) else s
                if (f.on == null || obj == null || isA(obj, f.on)) select(doc, f.sub!!, obj, out, vars)
            }
        }
    }

    private fun shape(doc: Document, v: JsonElement?, sub: List<Sel>?, vars: JsonObject): JsonElement = when {
        v == null || v.isJsonNull -> JsonNull.INSTANCE
        sub == null -> v
        v.isJsonArray -> JsonArray().apply { v.asJsonArray.forEach { add(shape(doc, it, sub, vars)) } }
        else -> JsonObject().also { select(doc, sub, deref(v.asJsonObject), it, vars) }
    }

    /** {"$ref": id} stands for the content item with that id. */
    private fun deref(o: JsonObject): JsonObject = o.get("\$ref")?.let { contents.getAsJsonObject(it.asString) } ?: o

    private fun isA(obj: JsonObject, type: String): Boolean {
        val own = obj.get("__typename")?.asString ?: return false
        return own == type || types.getAsJsonArray(own)?.any { it.asString == type } == true
    }

    private fun argument(v: Any?, vars: JsonObject): String? = when (v) {
        is Variable -> vars.get(v.name)?.takeUnless { it.isJsonNull }?.asString
        else -> v?.toString()
    }

    private fun resolve(parent: JsonObject?, name: String, args: Map<String, String?>): JsonElement? {
        if (parent == null) return when (name) {
            "playoutRootNavigation" -> edition(args["lang"])?.get("navigation")
            "i18nByLang" -> edition(args["lang"])?.get("i18n")
            "footer" -> edition(args["lang"])?.get("footer")
            "content" -> { args["lang"]?.let { edition(it) }; contents.get(args["id"]) }
            "config" -> JsonObject().apply { addProperty("__typename", "Config") }
            "topStoriesNavigations" -> JsonArray().apply {
                val flag = if (args["displayChannel"] == "APPS") "visibleInApps" else "visibleInWebApp"
                languages().filter { it.get(flag)?.asBoolean == true }.forEach { add(it) }
            }
            else -> throw GraphQLError("Cannot query field '$name' on type 'Query'")
        }
        return when (name) {
            "t" -> parent.get(args["key"])
            "showSearch" -> edition(args["lang"])?.get("showSearch")
            "compositionComponents" -> JsonArray().apply {
                parent.getAsJsonArray(name)?.filter { it.asJsonObject.get("type")?.asString == args["type"] }?.forEach { add(it) }
            }
            "regions" -> JsonArray().apply { parent.getAsJsonArray(name)?.take(args["amount"]?.toInt() ?: Int.MAX_VALUE)?.forEach { add(it) } }
            else -> parent.get(name)
        }
    }

    private fun languages() = data.getAsJsonArray("languages").map { it.asJsonObject }

    /** The edition of [lang]; a value that is no Language of the data is a GraphQL error. */
    private fun edition(lang: String?): JsonObject? {
        if (languages().none { it.get("language").asString == lang }) throw GraphQLError("Variable 'lang' has an invalid value: $lang is no Language")
        return data.getAsJsonObject("editions").getAsJsonObject(lang)
    }

    class GraphQLError(message: String) : Exception(message)

    companion object {
        const val DEFAULT_DATA = "stubs/server/standin/content.json"
        const val GRAPHQL_PATH = "/graphql"
    }
}

private sealed class Sel
private class Field(val alias: String?, val name: String, val args: Map<String, Any?>, val sub: List<Sel>?) : Sel()
/** An inline fragment (on, sub) or a fragment spread (spread); a named fragment is kept as (on, sub). */
private class Fragment(val on: String?, val spread: String?, val sub: List<Sel>?) : Sel()
private class Variable(val name: String)

/** A parsed GraphQL document: the operation's selections and the named fragments. */
private class Document(text: String) {
    private val tokens = Regex("""\.\.\.|[{}():\[\]!$=@]|"(?:\\.|[^"\\])*"|-?\d+|[_A-Za-z][_0-9A-Za-z]*""").findAll(text).map { it.value }.toList()
    private var i = 0
    val fragments = mutableMapOf<String, Fragment>()
    var operation: List<Sel> = emptyList()

    init {
        while (i < tokens.size) when (next()) {
            "query" -> { if (!peek("(") && !peek("{")) next(); if (peek("(")) skipParens(); operation = selections() }
            "fragment" -> { val name = next(); expect("on"); fragments[name] = Fragment(next(), null, selections()) }
            "{" -> { i--; operation = selections() }
            else -> throw ContentApi.GraphQLError("Syntax error at '${tokens[i - 1]}'")
        }
    }

    private fun peek(t: String) = i < tokens.size && tokens[i] == t
    private fun next() = if (i < tokens.size) tokens[i++] else throw ContentApi.GraphQLError("Unexpected end of document")
    private fun expect(t: String) { if (next() != t) throw ContentApi.GraphQLError("Expected '$t'") }
    private fun skipParens() { var depth = 0; do { when (next()) { "(" -> depth++; ")" -> depth-- } } while (depth > 0) }

    private fun selections(): List<Sel> {
        expect("{")
        val out = mutableListOf<Sel>()
        while (!peek("}")) out += selection()
        next()
        return out
    }

    private fun selection(): Sel {
        if (peek("...")) {
            next()
            if (peek("on")) { next(); return Fragment(next(), null, selections()) }
            return Fragment(null, next(), null)
        }
        var name = next()
        var alias: String? = null
        if (peek(":")) { next(); alias = name; name = next() }
        val args = mutableMapOf<String, Any?>()
        if (peek("(")) {
            next()
            while (!peek(")")) { val key = next(); expect(":"); args[key] = value() }
            next()
        }
        return Field(alias, name, args, if (peek("{")) selections() else null)
    }

    private fun value(): Any? {
        val t = next()
        return when {
            t == "$" -> Variable(next())
            t.startsWith("\"") -> JsonParser.parseString(t).asString
            t == "null" -> null
            else -> t // numbers, booleans and enum values are passed on as their text
        }
    }
}
