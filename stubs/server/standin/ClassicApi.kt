// Stand-in for the classic app's JSON API (the base URL the app reads from classic.api.url) and its
// election results feed. Every answer is computed from the data file classic.json: the configuration
// names the structure navigation's address, the home categories, the languages, the TV channel (its live
// stream on the media stand-in), the newest version and the offline package's address; the structure
// navigation lists the categories with their list pages' addresses (and the TV programme page);
// the programme lists each broadcast with its end from its length; list pages hold the
// teasers of their category's articles, newest first; the search finds the articles that hold a term,
// of the media types and in the dates asked for; an article page holds its image and body (paragraphs,
// their links to this API made absolute, images, galleries, video and audio on the media stand-in, live
// blogs and web embeds, whose pages it serves from their entries) and, where it has them, its comments (a page too); the
// offline package lists the offline categories, their articles and images; images are PNGs drawn at
// the width asked for; the election feed turns each party's votes into shares, gains against the last
// vote and seats (Sainte-Lague over the parties above the threshold).
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

class ClassicApi(dataFile: File = File(System.getProperty("standin.classic", DEFAULT_DATA))) {
    val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val categories = data.getAsJsonArray("categories").map { it.asJsonObject }
    private val articles = data.getAsJsonArray("articles").map { it.asJsonObject }

    /** Registers the API under [PATH] on [server]; the app's base URL is then server.url + PATH. */
    fun install(server: StandInServer): ClassicApi = apply { server.handlers[PATH] = ::handle }

    private fun handle(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.removePrefix(PATH).split('/')
        val base = "http://" + exchange.requestHeaders.getFirst("Host") + PATH
        val id = parts.getOrNull(1)
        val answer: JsonElement? = when (parts[0]) {
            "config" -> config(base, "http://" + exchange.requestHeaders.getFirst("Host") + Media.PATH)
            "navigation" -> navigation(base)
            "epg" -> data.getAsJsonObject("epg")?.takeIf { it["channelId"].asString == id }?.let { epg(it) }
            "lists" -> categories.find { it["id"].asString == id }?.let { listPage(it, base) }
            "articles" -> articles.find { it["id"].asString == id }?.let { article(it, base) }
            "offline" -> if (id == null) offlinePackage(base) else null
            "search" -> search(exchange.requestURI, base)
            "election" -> election()
            "images" -> return image(exchange, id)
            "pages" -> return page(exchange, id)
            else -> null
        }
        if (answer == null) exchange.reply(404, "") else exchange.reply(200, answer.toString(), "application/json")
    }

    /** The configuration: where the structure is, which categories are home, the languages, the channel, the update, the offline package. */
    private fun config(base: String, media: String) = JsonObject().apply {
        addProperty("menuUrl", "${base}navigation")
        addProperty("offlineUrl", "${base}offline")
        add("categories", JsonArray().apply { categories.filter { it["type"].asString == "HOME" }.forEach { add(it["id"].asString) } })
        add("languages", data["languages"])
        add("epgChannels", JsonArray().apply {
            data.getAsJsonObject("epg")?.let { epg ->
                add(JsonObject().apply {
                    add("id", epg["channelId"]); add("name", epg["name"])
                    addProperty("liveStreamUrl", "${media}live/channel${epg["channelId"].asString}.m3u8")
                })
            }
        })
        add("update", data["update"])
    }

    /** The drawer's structure: each category with the address of its list page. */
    private fun navigation(base: String) = JsonObject().apply {
        addProperty("languageId", data["languageId"].asInt)
        add("items", JsonArray().apply {
            categories.forEach { c ->
                add(JsonObject().apply {
                    addProperty("name", c["name"].asString); addProperty("type", c["type"].asString)
                    addProperty("url", "${base}lists/${c["id"].asString}")
                })
            }
            data.getAsJsonObject("epg")?.let { epg ->
                add(JsonObject().apply {
                    add("name", epg["name"]); addProperty("type", "EPG"); addProperty("url", "${base}epg/${epg["channelId"].asString}")
                })
            }
        })
    }

    /** A channel's programme: each broadcast from its start for its length in minutes. */
    private fun epg(epg: JsonObject) = JsonObject().apply {
        addProperty("type", "EPG"); add("channelId", epg["channelId"])
        add("items", JsonArray().apply {
            epg.getAsJsonArray("programme").map { it.asJsonObject }.forEach { p ->
                val start = java.time.Instant.parse(p["start"].asString)
                add(JsonObject().apply {
                    add("name", p["name"]); addProperty("startDate", start.toString())
                    addProperty("endDate", start.plusSeconds(p["minutes"].asLong * 60).toString())
                })
            }
        })
    }

    private fun listPage(category: JsonObject, base: String) = JsonObject().apply {
        addProperty("name", category["name"].asString)
        addProperty("type", category["type"].asString)
        add("items", JsonArray().apply { articlesOf(category).forEach { add(teaser(it, base)) } })
        // The category's special: its image, the page it links to and the teasers of its articles.
        category.getAsJsonObject("special")?.let { special ->
            add("teaserGroups", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("type", "SPECIAL")
                    addProperty("imageUrl", sizes(special.getAsJsonObject("image"), base).last().asJsonObject["url"].asString)
                    addProperty("referenceUrl", "${base}lists/${special["link"].asString}")
                    add("items", JsonArray().apply {
                        special.getAsJsonArray("articles").forEach { id -> add(teaser(articles.first { it["id"] == id }, base)) }
                    })
                })
            })
        }
    }

    private fun teaser(a: JsonObject, base: String) = JsonObject().apply {
        addProperty("name", a["name"].asString)
        addProperty("url", "${base}articles/${a["id"].asString}")
        addProperty("type", if (a.has("image")) "PICTURETEASER" else "UNKNOWN")
        add("displayDate", a["displayDate"])
        add("reference", reference(a, base))
        a.getAsJsonObject("image")?.let { add("image", image(it, base)) }
    }

    /**
     * The search (search?term=&contentTypes=&startDate=&endDate=&keywords=&page=&sortByDate=): the articles whose
     * name, teaser or text hold every word of the term (a blank term finds none), of the media types asked for
     * (an article without one is an Article), dated from startDate through endDate (yyyy-MM-dd, either may be
     * empty); newest first, or by how often the words occur; PAGE_SIZE a page. keywords=true adds a KEYWORDS
     * group with the hits' categories, each a reference to its list page.
     */
    private fun search(uri: java.net.URI, base: String): JsonObject {
        val q = uri.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val words = q["term"].orEmpty().lowercase().split(' ').filter { it.isNotBlank() }
        val types = q["contentTypes"].orEmpty().split(',').filter { it.isNotBlank() }
        val (from, to) = q["startDate"].orEmpty() to q["endDate"].orEmpty()
        fun text(a: JsonObject) = listOf("name", "teaserText", "text").joinToString(" ") { a[it].asString }.lowercase()
        val hits = articles.filter { a ->
            val date = a["displayDate"].asString.take(10)
            words.isNotEmpty() && words.all { it in text(a) } && (types.isEmpty() || (a["mediaType"]?.asString ?: "Article") in types) &&
                (from.isEmpty() || date >= from) && (to.isEmpty() || date <= to)
        }.sortedByDescending { it["displayDate"].asString }
            .let { found -> if (q["sortByDate"] == "false") found.sortedByDescending { a -> words.sumOf { text(a).windowed(it.length).count { w -> w == it } } } else found }
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return JsonObject().apply {
            addProperty("type", "STANDARD"); addProperty("resultCount", hits.size)
            add("items", JsonArray().apply { hits.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { add(teaser(it, base)) } })
            add("paginationInfo", JsonObject().apply {
                addProperty("availableItems", hits.size); addProperty("currentPage", page); addProperty("pageSize", PAGE_SIZE)
                if (page * PAGE_SIZE < hits.size) addProperty("nextPageUrl", base + "search?" + uri.rawQuery.replace(Regex("(^|&)page=\\d+"), "$1page=${page + 1}"))
            })
            if (q["keywords"] == "true") add("referenceGroups", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("type", "KEYWORDS"); addProperty("name", "Categories")
                    add("items", JsonArray().apply {
                        categories.filter { c -> hits.any { it["category"].asInt == c["id"].asInt } }.forEach { c ->
                            add(JsonObject().apply {
                                add("id", c["id"]); add("name", c["name"]); addProperty("type", "STRUCTUREREF")
                                addProperty("url", "${base}lists/${c["id"].asString}")
                            })
                        }
                    })
                })
            })
        }
    }

    private fun articlesOf(category: JsonObject) =
        articles.filter { it["category"].asInt == category["id"].asInt }.sortedByDescending { it["displayDate"].asString }

    private fun reference(a: JsonObject, base: String) = JsonObject().apply {
        addProperty("id", a["id"].asInt); addProperty("name", a["name"].asString)
        addProperty("type", "ARTICLEREF"); addProperty("url", "${base}articles/${a["id"].asString}")
    }

    private fun article(a: JsonObject, base: String) = JsonObject().apply {
        for (key in listOf("id", "name", "displayDate", "text")) add(key, a[key])
        addProperty("teaser", a["teaserText"].asString)
        addProperty("type", "ARTICLE")
        addProperty("permaLink", "${base}articles/${a["id"].asString}")
        addProperty("languageId", data["languageId"].asInt)
        a.getAsJsonObject("image")?.let { add("mainContent", image(it, base)) }
        a["comments"]?.let { page ->
            addProperty("commentsEnabled", true)
            add("comments", JsonObject().apply { addProperty("serviceName", "Disqus"); addProperty("url", "${base}pages/${page.asString}") })
        }
        add("body", JsonArray().apply {
            a.getAsJsonArray("body").forEach { block ->
                val content = if (!block.isJsonObject) JsonObject().apply { addProperty("type", "Paragraph"); addProperty("text", linked(block.asString, base)) }
                else block.asJsonObject.let { b ->
                    b.getAsJsonObject("image")?.let { image(it, base) } ?: b.getAsJsonObject("gallery")?.let { gallery(it, a, base) }
                        ?: listOf("video", "audio").firstNotNullOfOrNull { t -> b.getAsJsonObject(t)?.let { media(t, it, base) } } ?: webContent(b, base)
                }
                add(JsonObject().apply { add("content", content) })
            }
        })
    }

    /** A paragraph's links made absolute: a link relative to this API (articles/<id>) resolves against its base. */
    private fun linked(text: String, base: String) =
        Regex("href=\"([^\"]*)\"").replace(text) { "href=\"" + java.net.URI(base).resolve(it.groupValues[1]) + "\"" }

    /** A gallery: its images, tracked as a page of the article's category. */
    private fun gallery(g: JsonObject, a: JsonObject, base: String) = JsonObject().apply {
        addProperty("type", "ImageGallery"); add("id", g["id"]); add("name", g["name"])
        add("images", JsonArray().apply { g.getAsJsonArray("images").forEach { add(image(it.asJsonObject, base)) } })
        add("trackingInfo", JsonObject().apply { add("level2", a["category"]); add("page", g["name"]) })
    }

    /** A video or audio item: its length, its preview image and its file on the media stand-in (HLS for .m3u8, else MP3). */
    private fun media(type: String, m: JsonObject, base: String) = JsonObject().apply {
        addProperty("type", type.replaceFirstChar { it.uppercase() }); add("id", m["id"]); add("name", m["name"]); add("duration", m["seconds"])
        m.getAsJsonObject("preview")?.let { add("previewImage", image(it, base)) }
        val file = m["file"].asString
        add("sources", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("url", base.removeSuffix(PATH) + Media.PATH + file)
                addProperty("format", if (file.endsWith(".m3u8")) "HLS" else "MP3"); addProperty("quality", "MEDIUM")
            })
        })
    }

    /** A live blog (its page in "data") or a web embed (its page in "url"): a page of this API. */
    private fun webContent(block: JsonObject, base: String) = JsonObject().apply {
        val live = block.has("liveblog")
        addProperty("type", if (live) "ScribbleLive" else "WebView")
        addProperty(if (live) "data" else "url", "${base}pages/${block[if (live) "liveblog" else "webview"].asString}")
    }

    /** A live blog or web embed page: its title and entries, each entry's link as an anchor. */
    private fun page(exchange: HttpExchange, id: String?) {
        val page = data.getAsJsonArray("pages").map { it.asJsonObject }.find { it["id"].asString == id } ?: return exchange.reply(404, "")
        val html = StringBuilder("<html><body><h1>").append(page["title"].asString).append("</h1>")
        page.getAsJsonArray("entries").map { it.asJsonObject }.forEach { e ->
            html.append("<p>").append(e["text"].asString)
            e["link"]?.let { html.append(" <a href=\"").append(it.asString).append("\">").append(it.asString).append("</a>") }
            html.append("</p>")
        }
        exchange.reply(200, html.append("</body></html>").toString(), "text/html; charset=utf-8")
    }

    private fun image(img: JsonObject, base: String) = JsonObject().apply {
        addProperty("type", "Image"); add("id", img["id"]); add("description", img["description"])
        add("sizes", sizes(img, base))
    }

    private fun sizes(img: JsonObject, base: String) = JsonArray().apply {
        img.getAsJsonArray("widths").forEach { w ->
            add(JsonObject().apply {
                addProperty("width", w.asInt); addProperty("height", w.asInt * 9 / 16)
                addProperty("url", "${base}images/${img["id"].asString}_${w.asInt}.png")
            })
        }
    }

    /** The offline package: each offline category's list page, its articles and their images. */
    private fun offlinePackage(base: String) = JsonObject().apply {
        addProperty("languageId", data["languageId"].asInt)
        add("items", JsonArray().apply {
            categories.filter { it["offline"].asBoolean }.forEach { c ->
                add(item("STRUCTUREREF", "${base}lists/${c["id"].asString}"))
                articlesOf(c).forEach { a ->
                    add(item("ARTICLEREF", "${base}articles/${a["id"].asString}"))
                    a.getAsJsonObject("image")?.let { add(item("IMAGERESOURCEREF", "${base}images/${it["id"].asString}").apply { add("sizes", sizes(it, base)) }) }
                }
            }
        })
    }

    private fun item(type: String, url: String) = JsonObject().apply { addProperty("type", type); addProperty("url", url) }

    /** A PNG named <image id>_<width>.png, drawn in one colour taken from the image id. */
    private fun image(exchange: HttpExchange, name: String?) {
        val (imageId, width) = name?.removeSuffix(".png")?.split('_')?.mapNotNull { it.toIntOrNull() }?.takeIf { it.size == 2 }
            ?: return exchange.reply(404, "")
        val picture = BufferedImage(width, width * 9 / 16, BufferedImage.TYPE_INT_RGB)
        picture.graphics.apply { color = java.awt.Color(imageId * 2654435761L.toInt() and 0xffffff); fillRect(0, 0, picture.width, picture.height) }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
        exchange.responseHeaders.set("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The election feed in the shape the app parses, with every figure computed from the votes. */
    fun election(): JsonObject {
        val e = data.getAsJsonObject("election")
        val parties = e.getAsJsonArray("parties").map { it.asJsonObject }
        val valid = parties.sumOf { it["votes"].asLong }.toDouble()
        val share = parties.associate { it["id"].asInt to Math.round(it["votes"].asLong * 1000 / valid) / 10.0 }
        val seats = seats(parties.filter { share.getValue(it["id"].asInt) >= e["threshold"].asDouble }, e["totalSeats"].asInt)
        fun graph(type: String, title: String, value: (Int) -> Double?) = JsonObject().apply {
            addProperty("graphType", type)
            add("labelData", JsonObject().apply { addProperty("title", title); addProperty("teaser", title); addProperty("source", e["dataSource"].asString) })
            add("electionData", JsonObject().apply {
                add("partyData", JsonArray().apply {
                    parties.forEach { p ->
                        val v = value(p["id"].asInt) ?: return@forEach
                        add(JsonObject().apply {
                            addProperty("partyId", p["id"].asInt)
                            add("regionData", JsonArray().apply { add(JsonObject().apply { addProperty("regionElectionResult", v) }) })
                        })
                    }
                })
            })
        }
        return JsonObject().apply {
            for (key in listOf("title", "dataSource", "timeStamp", "resultType", "totalSeats", "commonTranslations")) add(key, e[key])
            addProperty("participation", Math.round(valid * 1000 / e["electorate"].asLong) / 10.0)
            add("parties", JsonArray().apply {
                parties.forEach { p -> add(p.deepCopy().apply { remove("votes"); remove("previous") }) }
            })
            add("graphData", JsonArray().apply {
                add(graph("PROGNOSIS", "Result") { share[it] })
                add(graph("GAINS_AND_LOSSES", "Gains and losses") { id ->
                    Math.round((share.getValue(id) - parties.first { it["id"].asInt == id }["previous"].asDouble) * 10) / 10.0
                })
                add(graph("ALLOCATION_OF_SEATS", "Seats") { seats[it]?.toDouble() })
                add(graph("COALITION_COMPUTER", "Coalition calculator") { null })
            })
        }
    }

    /** Sainte-Lague: each seat goes to the highest votes / (2 * seats won + 1). */
    private fun seats(parties: List<JsonObject>, total: Int): Map<Int, Int> {
        val won = parties.associate { it["id"].asInt to 0 }.toMutableMap()
        repeat(total) {
            val next = parties.maxByOrNull { it["votes"].asLong / (2.0 * won.getValue(it["id"].asInt) + 1) }!!
            won[next["id"].asInt] = won.getValue(next["id"].asInt) + 1
        }
        return won
    }

    companion object {
        const val DEFAULT_DATA = "stubs/server/standin/classic.json"
        const val PATH = "/classic/api/"
        const val PAGE_SIZE = 10
    }
}
