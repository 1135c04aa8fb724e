package de.dw.mobile.road.outline

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import timber.log.Timber

/**
 * Internal model for deserializing the server JSON into a strongly-typed object.
 * Uses Gson with `@SerializedName` annotations to map JSON keys to properties.
 */
data class ServerData(
    @SerializedName("server")
    val server: String = "",

    @SerializedName("server_port")
    val serverPort: String = "",

    @SerializedName("password")
    val password: String = "",

    @SerializedName("method")
    val method: String = "",

    @SerializedName("prefix")
    val prefix: String = ""
) {
    /** Convert server_port (String) to Int safely. */
    fun getPortAsInt(): Int? = serverPort.trim().toIntOrNull()

    /** Serialize this object back to JSON. */
    fun toJson(): String = Gson().toJson(this)

    companion object {
        private const val TAG = "ServerData"

        /** Parse JSON string into ServerData (returns null if invalid). */
        fun fromJson(json: String?): ServerData? {
            // Null, empty or whitespace-only input returns null without calling Gson.
            if (json.isNullOrBlank()) return null
            return try {
                // Every constructor parameter has a default, so absent JSON keys come out as "".
                // Gson reads a numeric server_port as its text.
                Gson().fromJson(json, ServerData::class.java)
            } catch (e: Throwable) {
                // Any parse failure, including malformed JSON, is logged and mapped to null.
                Timber.e(e, "$TAG: failed to parse ServerData JSON")
                null
            }
        }
    }
}
