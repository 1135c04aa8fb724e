package de.dw.mobile.road.outline

import android.util.Base64
import java.net.HttpURLConnection
import java.net.IDN
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import timber.log.Timber

/**
 * Fetches, decrypts (if needed) and normalizes Shadowsocks config to SIP002 URI.
 *
 * Supported inputs (after decryption if applicable):
 * - Plain NETWORK_URL over HTTP(S) that returns either:
 *     * ss:// (SIP002 or legacy Base64 form), or
 *     * JSON ServerData
 */
class Asl19KeyProvider {
    private val TAG = "Asl19KeyProvider"
    /**
     * Used only by decryptOrPlain; it is the sole state besides the log tag.
     */
    private val decryptor = Decryptor()

    // -------------------------------------------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------------------------------------------
    fun getServerKeyOrConfig(): String {
        val url = decryptOrPlain(
            "cD9ZsUlAhDV4xVNUc5SJDf5_vFHE4jy87nLOh1hPa:dHQ9HHwiGcgK0AwgdK-Gy./ero8l8efYqgSHhB_A4OYlN0BatY3QzNwoVCheW8_LtRoWe39ERgZbbKS9IhFNROQnDK/arLSiIj9P6AVLifLBLCkm3trY:aU0nN3StYv6cdhvhYgjRgSiErv8k2nojk8YdCR2ij3zHRbj2S8HOsBTSF6nLNuRKl6Qr5Tav7/1YiB2QR4i9kDAMjpdHIr8o.bmpNCu:V6r56FJZISJn0e5/Al99mIKXbvfT2G:LwMGgTQ0:jYJMDkkGu8AshFU6pFrGkwqYsibK4kjwsr_.a.jz0tMkr-eG8s9x6ggL2AxlaJiDRaIAG_LsKzvB.1CsQiN-zv8w9l0NBbW/Fy-:ZDz4/y_HrYMg2KLmbNdRj6HDA.E8K3ix9XDh:qbwmhEw.pct:QD2UyP1q3szfXZ4L2D.W5I6ckRJfaIs0a9E3:3.Jn9GSSXM//ySMuU0gd.Oq7TRMzgTm/BL/DHf:uoyUfMrUmfDn98bSSvR:_JmFH8mZXSO1ZPp6An9Tuh.P:6DWd-y9xxK6PtUslvhhAjl/e0_yMxnVALlEwZOtF:rYbFhicTAWC.v:5VRmnsKNQe0LavIfxBf4pII.2-GP.MncBqjI",
            "NETWORK_URL"
        )
        if (url != null) {
            val payload = fetchFrom(url, "NETWORK_URL")
            if (!payload.isNullOrBlank()) {
                // Any exception from normalization, such as bad Base64, a missing field or a
                // non-numeric port, is caught here, logged and mapped to "".
                return runCatching { fetchSSKeyOrConfig(payload) }.onFailure {
                    Timber.tag(TAG).e(it, "Failed to normalize server payload: ${it.message}")
                }.getOrDefault("")
            }
        }
        // Reached when the URL could not be resolved or the download gave null or a blank body.
        Timber.tag(TAG).e("Primary NETWORK_URL failed or was empty.")
        return ""
    }

    // -------------------------------------------------------------------------------------------------------------
    // Decrypt
    // -------------------------------------------------------------------------------------------------------------
    private fun decryptOrPlain(value: String, label: String): String? {
        val v = value.trim()
        // The prefix check is case-sensitive and runs after trimming; such values skip decryption
        // entirely.
        if (v.startsWith("http://") || v.startsWith("https://")) return v
        // label only appears in the log message; any decryptor exception becomes null.
        return runCatching { decryptor.decrypt(v) }
            .onFailure { Timber.tag(TAG).e("Failed to decrypt $label: ${it.message}", it) }
            .getOrNull()
    }

    // -------------------------------------------------------------------------------------------------------------
    // HTTP
    // -------------------------------------------------------------------------------------------------------------
    private fun fetchFrom(urlString: String, label: String): String? {
        var conn: HttpURLConnection? = null
        return try {
            val url = URL(urlString)
            conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 10_000
                readTimeout = 10_000
                instanceFollowRedirects = true
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Cache-Control", "no-cache")
                useCaches = false
            }
            conn.connect()
            val code = conn.responseCode
            // Non-2xx responses yield null. The error stream is closed without being read.
            if (code !in 200..299) {
                Timber.tag(TAG).e("HTTP $code while fetching network.json from $label")
                conn.errorStream?.close()
                null
            } else {
                // Kotlin's bufferedReader defaults to UTF-8 and use closes the reader even if
                // readText throws.
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                if (body.isBlank()) {
                    Timber.tag(TAG).e("Downloaded key from $label is empty.")
                    null
                } else {
                    Timber.tag(TAG).d("Downloaded key successfully from $label (body length=${body.length})")
                    body
                }
            }
        } catch (e: Exception) {
            // Covers malformed URLs, the 10-second connect/read timeouts and I/O errors, all
            // mapped to null.
            Timber.tag(TAG).e("Failed to download network.json from $label: ${e.message}")
            null
        } finally {
            // Runs on every path. Its own exceptions are swallowed so they cannot replace the
            // value already being returned.
            try {
                conn?.disconnect()
            } catch (_: Exception) {
            }
        }
    }

    // -------------------------------------------------------------------------------------------------------------
    // Normalize server payload to SIP002
    // -------------------------------------------------------------------------------------------------------------
    private fun fetchSSKeyOrConfig(raw: String): String {
        val s = raw.trim()
        return when {
            // The scheme match ignores case. JSON is recognised only by its outer braces, and any
            // other text is returned trimmed but otherwise unchanged.
            s.startsWith("ss://", ignoreCase = true) -> normalizeShadowsocksUri(s)
            s.startsWith("{") && s.endsWith("}") -> jsonToSip002(s)
            else -> s
        }
    }

    // -------------------------------------------------------------------------------------------------------------
    // Parse ServerData and convert to SIP002
    // Put prefix into query parameters (not userinfo)
    // -------------------------------------------------------------------------------------------------------------
    private fun jsonToSip002(json: String): String {
        val data = ServerData.fromJson(json)
            ?: error("Invalid ServerData JSON")
        // require throws IllegalArgumentException, which the runCatching in getServerKeyOrConfig
        // catches.
        require(data.server.isNotBlank()) { "server is missing" }
        require(data.method.isNotBlank()) { "method is missing" }
        require(data.password.isNotBlank()) { "password is missing" }
        val hostAscii = toAsciiHost(data.server)
        // " 8388 " parses to 8388 because of the trim in getPortAsInt, while "abc" or "" aborts
        // with an error.
        val port = data.getPortAsInt() ?: error("server_port invalid: '${data.serverPort}'")
        val extra = mutableMapOf<String, String>()
        if (data.prefix.isNotEmpty()) {
            extra["prefix"] = data.prefix
            // Base64 (no padding) of the prefix chars taken as single bytes
            val b64 = Base64.encodeToString(data.prefix.map { it.code.toByte() }.toByteArray(), Base64.NO_WRAP)
            extra["prefix_b64"] = b64.trimEnd('=')
        }
        // The tag is null, so URIs built from JSON never carry a #fragment.
        return buildSip002(
            method = data.method,
            password = data.password,
            hostAscii = hostAscii,
            port = port,
            tag = null,
            extra = extra
        )
    }

    // -------------------------------------------------------------------------------------------------------------
    // SIP002 / Legacy ss://
    // -------------------------------------------------------------------------------------------------------------
    private fun normalizeShadowsocksUri(u: String): String {
        val hashIdx = u.indexOf('#')
        // The fragment is URL-decoded here and re-encoded by buildSip002.
        val tag = if (hashIdx != -1) URLDecoder.decode(u.substring(hashIdx + 1), "UTF-8") else null
        val body = if (hashIdx != -1) u.substring(0, hashIdx) else u

        // Without '@' the whole body is taken as legacy Base64 of method:password@host:port.
        return if (!body.contains('@')) normalizeLegacyBase64(body, tag) else normalizeSip002(body, tag)
    }

    private fun normalizeSip002(u: String, tag: String?): String {
        val uri = URI("http" + u.substring(2))
        val userInfo = uri.rawUserInfo ?: error("Invalid ss URI: missing userinfo")
        val decodedUserInfo = URLDecoder.decode(userInfo, "UTF-8")
        // The userinfo is URL-decoded, mapped from the URL-safe alphabet back to standard Base64
        // and padded before decoding.
        val decoded = Base64.decode(addBase64Padding(decodedUserInfo.replace('-', '+').replace('_', '/')), Base64.NO_WRAP)
        val methodAndPass = String(decoded, Charsets.UTF_8)
        // The split is at the first colon, so the password itself may contain colons.
        val colon = methodAndPass.indexOf(':').takeIf { it != -1 } ?: error("Invalid ss URI: missing password")
        val method = methodAndPass.substring(0, colon)
        val password = methodAndPass.substring(colon + 1)

        // uri.host is null when the authority fails server-based parsing. Then the host is cut
        // from the raw authority between '@' and ':'.
        val host = uri.host ?: uri.rawAuthority?.substringAfter('@')?.substringBefore(':')
            ?: error("Invalid ss URI: missing host")
        // Brackets around IPv6 literals are removed here and added back by buildSip002.
        val bareHost = host.trim('[', ']')
        val hostAscii = toAsciiHost(bareHost)
        // uri.port is -1 when absent. If the raw authority has no ':' either, toInt throws
        // NumberFormatException and the caller's runCatching handles it.
        val port = if (uri.port != -1) uri.port else {
            val auth = uri.rawAuthority?.substringAfter('@') ?: error("Invalid authority")
            auth.substringAfter(':').substringBefore('/').toInt()
        }

        // Keep everything from query (including prefix if present),
        // and if 'prefix' exists but 'prefix_b64' doesn't - add a Base64 variant.
        val params = parseQuery(uri.rawQuery)
        // Unlike jsonToSip002, this encodes the prefix from its UTF-8 bytes.
        params["prefix"]?.let { p ->
            if (!params.containsKey("prefix_b64")) {
                val b64 = Base64.encodeToString(p.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                params["prefix_b64"] = b64.trimEnd('=')
            }
        }
        return buildSip002(method, password, hostAscii, port, tag, params)
    }

    private fun normalizeLegacyBase64(u: String, tag: String?): String {
        val b64 = u.removePrefix("ss://")
        val decoded = Base64.decode(addBase64Padding(b64.replace('-', '+').replace('_', '/')), Base64.NO_WRAP)
        val plain = String(decoded, Charsets.UTF_8)

        val at = plain.lastIndexOf('@').takeIf { it != -1 } ?: error("Invalid legacy ss URI: missing '@'")
        val left = plain.substring(0, at)
        val right = plain.substring(at + 1)

        val c = left.indexOf(':').takeIf { it != -1 } ?: error("Invalid legacy ss URI: missing method:password")
        val method = left.substring(0, c)
        val password = left.substring(c + 1)

        // The last colon separates host from port.
        val host = right.substringBeforeLast(':')
        val port = right.substringAfterLast(':').toIntOrNull() ?: error("Invalid port")

        // The legacy form has no query parameters, so extra is empty and only the tag is carried
        // over.
        return buildSip002(method, password, toAsciiHost(host), port, tag, mutableMapOf())
    }

    // -------------------------------------------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------------------------------------------
    private fun addBase64Padding(s: String): String {
        // For example a length of 10 gives mod 2, so "==" is appended and the length becomes 12.
        val mod = s.length % 4
        return if (mod == 0) s else s + "=".repeat(4 - mod)
    }

    private fun toAsciiHost(host: String): String =
        try {
            // On IllegalArgumentException the host is returned unchanged.
            IDN.toASCII(host) // Unicode host -> xn--... punycode
        } catch (e: IllegalArgumentException) {
            Timber.tag(TAG).e(e, "Invalid IDN: ${e.message}")
            host
        }

    /**
     * Keys stay raw and values are URL-decoded. A repeated key keeps its last value, and the
     * linked map keeps first-seen order for the rebuilt query.
     */
    private fun parseQuery(raw: String?): MutableMap<String, String> {
        val out = linkedMapOf<String, String>()
        if (raw.isNullOrBlank()) return out
        val q = raw.trimStart('?')
        for (p in q.split('&')) {
            if (p.isBlank()) continue
            val eq = p.indexOf('=')
            val k = if (eq == -1) p else p.substring(0, eq)
            if (k.isBlank()) continue
            val v = if (eq == -1) "" else p.substring(eq + 1)
            out[k] = URLDecoder.decode(v, "UTF-8")
        }
        return out
    }

    private fun buildSip002(
        method: String,
        password: String,
        hostAscii: String,
        port: Int,
        tag: String?,
        extra: MutableMap<String, String>
    ): String {
        // Standard Base64 with padding stripped. URL-encoding then turns '+' into %2B and '/' into
        // %2F.
        val userInfoB64 = Base64.encodeToString(
            "$method:$password".toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        ).trimEnd('=')
        val userInfo = URLEncoder.encode(userInfoB64, "UTF-8")

        // Any colon is taken as an IPv6 literal, which must be bracketed in the authority.
        val hostBracketed = if (hostAscii.contains(':')) "[${hostAscii.trim('[', ']')}]" else hostAscii

        // Put extra into query WITHOUT auto 'plugin=...'
        val query = if (extra.isEmpty()) "" else extra.entries.joinToString("&") { (k, v) ->
            "$k=${URLEncoder.encode(v, "UTF-8")}"
        }
        // URLEncoder turns spaces into '+', so the tag "My Server" becomes "#My+Server".
        val frag = if (tag.isNullOrEmpty()) "" else "#${URLEncoder.encode(tag, "UTF-8")}"

        return "ss://$userInfo@$hostBracketed:$port" + (if (query.isNotEmpty()) "/?$query" else "") + frag
    }
}
