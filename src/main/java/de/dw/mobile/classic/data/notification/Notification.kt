/*
 * Holds a push notification payload parsed by Gson: two deep-link URIs and the message text, each
 * read from the JSON key named beside it.
 */
package de.dw.mobile.classic.data.notification

import com.google.gson.annotations.SerializedName
import java.net.URI

data class Notification (
        @SerializedName("universal_deeplink") val universal_deeplink: URI,
        @SerializedName("deep") val deep: URI,
        @SerializedName("message") val message: String
)
