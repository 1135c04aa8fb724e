package de.dw.mobile.classic.data.notification

import ha.c_2
import java.net.URI

/**
 * Carries two link targets as URI values plus the message text.
 */
data class Notification (
        @c_2("universal_deeplink") val universal_deeplink: URI,
        @c_2("deep") val deep: URI,
        @c_2("message") val message: String
)
