/*
 * Fetches a list of server keys for the device's country through a given HTTP proxy, stores it in
 * app storage, and reads it back, falling back to a bundled asset of the same name. A second list
 * of tested keys, one key per line, is kept alongside it: a non-empty bundled asset wins and is
 * copied into storage, while saveTestedKeys overwrites that stored copy. Most failures are logged
 * and turned into empty lists or no-ops rather than thrown.
 */
package de.dw.mobile.road.outline

import android.content.Context
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit

class OutlineKeyProvider(private val context: Context) {

    private val TAG = "OutlineKeyProvider"

    private val appOutlineKeyFileName = "outline_keys.json"
    private val testedKeysFileName = "outline_keys_tested.txt"

    // The key API's host; the setting outline.keyApiHost points it elsewhere (the tests: a local stand-in).
    private val apiHost = System.getProperty("outline.keyApiHost", "https://appapi.example")

    /**
     * ignoreUnknownKeys lets server or asset JSON carry fields beyond those Servers declares
     * without failing the decode.
     */
    private val jsonParser = Json { ignoreUnknownKeys = true }


    /**
     * For a device whose first locale has country DE, this gives apiHost followed by
     * /outlineKeys/DE; an empty country code yields a URL ending in a slash.
     */
    private fun getApiUrl(): String {
        val countryCode = getCountryCode()
        return "$apiHost/outlineKeys/$countryCode"
    }

    /**
     * Uses the first locale of the configuration on API 24 and up, and the single deprecated
     * locale field below that.
     */
    private fun getCountryCode(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        context.resources.configuration.locales.get(0).country
    } else {
        @Suppress("DEPRECATION")
        context.resources.configuration.locale.country
    }

    private fun localOutlineKeyFile() = File(context.filesDir, appOutlineKeyFileName)

    private fun testedKeysFile() = File(context.filesDir, testedKeysFileName)

    /**
     * Runs on the IO dispatcher and never throws: any failure is logged, and the existing keys
     * file is only written after the HTTP, content-type and parse checks all pass.
     */
    suspend fun downloadKeysFromServer(proxyHost: String, proxyPort: Int) {
        withContext(Dispatchers.IO) {
            val keysFile = localOutlineKeyFile()
            try {
                val keysFileRequest = Request.Builder().url(getApiUrl()).build()
                // A fresh client is built per call, sending its traffic through the given HTTP
                // proxy with 20-second connect and read limits.
                val client = OkHttpClient.Builder()
                    .proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress(proxyHost, proxyPort)))
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build()

                client.newCall(keysFileRequest).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP Error ${response.code}")
                    val contentType = response.header("Content-Type") ?: ""
                    // A value such as application/json; charset=utf-8 passes this check, while a
                    // missing header becomes an empty string and fails it.
                    if (!contentType.contains("application/json")) throw IOException("Unexpected content type: $contentType")

                    val jsonResponse = response.body!!.string()
                    Timber.tag(TAG).d("Fetched JSON from server: $jsonResponse")
                    val parsedKeys = jsonParser.decodeFromString<Servers>(jsonResponse)
                    // Decoding and then re-encoding keeps only the servers field, so unknown keys
                    // from the server are dropped before the file is written.
                    val jsonToSave = jsonParser.encodeToString(Servers(parsedKeys.servers))
                    Timber.tag(TAG).d("New keys saving: $jsonToSave")
                    keysFile.writeText(jsonToSave)
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "fetch keys failed")
            }
        }
    }

    /**
     * Reads the bundled asset only when the stored file does not exist. An unreadable asset or
     * malformed JSON yields an empty list.
     */
    fun loadDownloadedKeys(): List<String> {
        val keysFile = localOutlineKeyFile()
        val jsonToParse: String

        if (keysFile.exists()) {
            jsonToParse = keysFile.readText()
        } else {
            try {
                context.assets.open(appOutlineKeyFileName).bufferedReader().use {
                    jsonToParse = it.readText()
                }
            } catch (e: IOException) {
                Timber.tag(TAG).w("No keys found in internal storage or assets.")
                return emptyList()
            }
        }

        Timber.tag(TAG).d("JSON Text: $jsonToParse")
        return try {
            val servers = jsonParser.decodeFromString<Servers>(jsonToParse)
            servers.servers
        } catch (e: SerializationException) {
            Timber.tag(TAG).e(e, "Failed to parse JSON from $appOutlineKeyFileName. Content was: $jsonToParse")
            emptyList()
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "An unexpected error occurred while loading keys from $appOutlineKeyFileName")
            emptyList()
        }
    }

    /**
     * The bundled asset takes priority. When it has lines, they are written over the stored file
     * and returned, so keys stored by saveTestedKeys are only read when the asset is missing or
     * empty.
     */
    fun loadTestedKeys(): List<String> {
        val assetKeys = try {
            context.assets.open(testedKeysFileName).bufferedReader().use { it.readLines() }
        } catch (e: IOException) {
            Timber.tag(TAG).e(e, "Failed to read $testedKeysFileName from assets")
            emptyList()
        }

        val internalFile = testedKeysFile()

        if (assetKeys.isNotEmpty()) {
            try {
                // If this write fails, the error is logged but the asset keys are still returned.
                PrintWriter(internalFile.bufferedWriter()).use { out ->
                    assetKeys.forEach { out.println(it) }
                }
                Timber.tag(TAG).d("Persisted tested keys from assets to internal storage: $testedKeysFileName")
            } catch (e: IOException) {
                Timber.tag(TAG).e(e, "Failed to persist tested keys from assets to $testedKeysFileName")
            }
            return assetKeys
        } else {
            if (internalFile.exists()) {
                return try {
                    internalFile.readLines()
                } catch (e: IOException) {
                    Timber.tag(TAG).e(e, "Failed to read tested keys from internal storage $testedKeysFileName")
                    emptyList()
                }
            } else {
                Timber.tag(TAG).w("No tested keys available in assets or internal storage for $testedKeysFileName")
                return emptyList()
            }
        }
    }

    /**
     * Overwrites the stored file with one key per line. An empty list leaves an empty file, and IO
     * errors are only logged.
     */
    fun saveTestedKeys(testedKeys: List<String>) {
        try {
            val file = testedKeysFile()
            PrintWriter(file.bufferedWriter()).use { out ->
                testedKeys.forEach { key ->
                    out.println(key)
                }
            }
            Timber.tag(TAG).d("Successfully saved tested keys to $testedKeysFileName")
        } catch (e: IOException) {
            Timber.tag(TAG).e(e, "Failed to save tested keys to $testedKeysFileName")
        }
    }
}
