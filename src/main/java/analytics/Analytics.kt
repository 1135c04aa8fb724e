package analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import de.dw.mobile.classic.data.tracking.MediaTrackingInfo
import de.dw.mobile.classic.data.tracking.TrackingInfo

/** The classic app's event tracking: events are sent to Firebase Analytics between start() and stop(). */
class Analytics(private val context: Context) {
    enum class TrackerEvent(val eventName: String) {
        NAVIGATION("navigation"), SETTINGS("settings"), OFFLINE_MODE_ENABLED("offline_mode_enabled"),
        PROXYACCESS("proxy_access"), TEXTMODE_ENABLED("textmode_enabled"), TEXTMODE_DISABLED("textmode_disabled"),
        PUSH_NOTIFICATION_ENABLED("push_enabled"), PUSH_NOTIFICATION_DISABLED("push_disabled");

        fun trackingName(): String = eventName
    }

    var isStarted = false
        private set

    fun start() { isStarted = true }

    fun stop() { isStarted = false }

    fun track(eventName: String) {
        if (isStarted) FirebaseAnalytics.getInstance(context).logEvent(eventName, null)
    }

    /** The tracking data of played media, built from the tracking data of the page they are played from. */
    class MediaTracking {
        fun mediaTrackingInfo(mediaName: String?, page: TrackingInfo?): MediaTrackingInfo = MediaTrackingInfo().apply {
            setMediaName(mediaName)
            setMediaType("video")
            setLevel2(page?.level2)
        }

        fun trackingInfo(pageName: String?, page: TrackingInfo?): TrackingInfo = TrackingInfo().apply {
            setPage(pageName)
            setLevel2(page?.level2)
            setCustomCriteria(page?.customCriteria)
        }
    }

    companion object {
        @JvmField
        val tracking = MediaTracking()
    }
}
