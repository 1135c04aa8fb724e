/*
 * Holds proxy settings as a hosts string plus untyped DNS and TLS lists, and turns them to and
 * from JSON with Gson.
 */
package de.dw.mobile.road.outline

import com.google.gson.Gson
import timber.log.Timber

data class OutlineConfig(
    val hosts: String,
    val dns: List<Any>?,
    val tls: List<Any>?
) {
    fun getConfig(): String {
        val gson = Gson()
        val jsonConfig = gson.toJson(this)
        Timber.tag("OutlineConfig").d("Generated JSON Config: $jsonConfig")
        return jsonConfig
    }

    companion object {
        const val OUTLINE_DEFAULT_CONFIG = "{ \"dns\": [ { \"https\": { \"name\": \"1.1.1.1\" } }, { \"tls\": { \"name\": \"8.8.8.8\" } }, { \"udp\": { \"address\": \"[2620:fe::fe]:9953\" } } ], \"tls\": [ \"split:2\", \"tlsfrag:1\" ] }"


        fun create(): OutlineConfig {
            // The default JSON is parsed again on each call, so every caller gets its own
            // instance; its dns and tls lists hold Gson's generic maps and strings.
            return Gson().fromJson(OUTLINE_DEFAULT_CONFIG, OutlineConfig::class.java)
        }
    }
}
