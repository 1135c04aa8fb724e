package app.common

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Event tracking of the push and language prompts: each event goes to the app's analytics under its
 * name, a track label as the label of a "track" event.
 */
class AtTrackingUtil(private val firebaseAnalytics: FirebaseAnalytics) {

    enum class TrackingEvent(val eventName: String) {
        PUSH_NOTIFICATION_ENABLED("push_notification_enabled"),
    }

    enum class Type(private val prefix: String) {
        LANGUAGE("language");

        /** For example "language: English > Deutsch". */
        fun buildLabel(from: String, to: String): String = "$prefix: $from > $to"
    }

    fun trackEvent(eventName: String) {
        firebaseAnalytics.logEvent(eventName, null)
    }

    fun track(label: String) {
        firebaseAnalytics.logEvent("track", android.os.Bundle().apply { putString("label", label) })
    }
}
