/*
 * Immutable value with four required strings and four defaulted settings; data class equality
 * compares all eight fields.
 */
package net.consentmanager.cm_sdk_android_v3

import androidx.annotation.Keep

/**
 * JvmOverloads lets Java callers omit trailing arguments, so passing only the first four gives a
 * 3000 ms timeout.
 */
@Keep
data class UrlConfig @JvmOverloads constructor(
    val id: String,
    val domain: String,
    val language: String,
    val appName: String,
    val jsonConfig: String? = "{}",
    val noHash: Boolean = false,
    val webViewConnectionTimeoutMillis: Long = 3000L,
    val forceRegulation: String? = null,
)
