/*
 * Implements Analytics by turning each track call into an AnalyticsEvent and handing it to
 * sendEvent. sendEvent logs the event and then rewrites a fixed set of user properties from
 * preferences, language, tablet and UI-mode state. Share and add-bookmark also ask the rating
 * manager whether to trigger a rating prompt, and log a second event if it does. When no
 * FirebaseAnalytics instance is given, nothing is logged and no properties are read, but the
 * rating check still runs.
 */
package app.analytics

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

import com.google.firebase.analytics.FirebaseAnalytics

import app.common.AppPreferences
import app.common.AppRatingManager
import app.common.LanguageManager

import app.device.AppSettings


class AnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics?,
    private val prefs: AppPreferences,
    private val languageHelper: LanguageManager,
    private val tabletDetector: AppSettings,
    private val usageTracker: AppRatingManager,
    private val context: Context
) : Analytics {

    override fun trackDeeplink(deeplink: AnalyticsEvent.Deeplink) = sendEvent(deeplink)
    override fun trackOpenNavigationThemes(source: String) = sendEvent(AnalyticsEvent.OpenNavigationThemes(source))

    /**
     * The share event is logged before the rating check, so a triggered rating event always
     * follows its share event.
     */
    override fun trackShare(share: AnalyticsEvent.Share) {
        sendEvent(share)

        if (usageTracker.checkAndTriggerRating()) {
            // The app_version parameter is this fixed literal rather than a value read at runtime.
            sendEvent(
                AnalyticsEvent.AppRatingTriggered(
                    RatingTrigger.SHARE,
                    "3.4.7"
                )
            )
        }

    }

    override fun trackOpenFocusThemes(openBy: String) = sendEvent(AnalyticsEvent.OpenFocusThemes(openBy))
    override fun trackCarMode(isCarDevice: Boolean) = sendEvent(AnalyticsEvent.CarModeStatus(isCarDevice))
    override fun trackHamburgerFromSource(source: String) = sendEvent(AnalyticsEvent.HamburgerFromSource(source))
    override fun trackWidget() = sendEvent(AnalyticsEvent.Widget)
    override fun trackRemoveBookmark(bookmark: AnalyticsEvent.RemoveBookmark) = sendEvent(bookmark)
    override fun trackLanguageSwitch(languageSwitch: AnalyticsEvent.LanguageSwitch) = sendEvent(languageSwitch)
    override fun trackScreenView(screen: AnalyticsEvent.ScreenView) = sendEvent(screen)
    override fun trackAppRating(openedLastWeek: Int, usageTimeLastWeek: Long, promptedToRateInVersion: String, isHeavyUser: Boolean) = sendEvent(AnalyticsEvent.AppRatingStatistic(openedLastWeek, usageTimeLastWeek, promptedToRateInVersion, isHeavyUser))

    override fun trackAddBookmark(bookmark: AnalyticsEvent.AddBookmark) {
        sendEvent(bookmark)

        // This is the same check as in trackShare, but it reports BOOKMARK as the trigger.
        if (usageTracker.checkAndTriggerRating()) {
            sendEvent(AnalyticsEvent.AppRatingTriggered(RatingTrigger.BOOKMARK, "3.4.7"))
        }
    }

    override fun trackProxy(status: String) = sendEvent(AnalyticsEvent.Proxy(status))
    override fun trackBookmarkStatus(countOfBookmarks: Int, countOfLanguages: Int) =
        sendEvent(AnalyticsEvent.BookmarkStatus(countOfBookmarks, countOfLanguages))

    /**
     * Every event is followed by six user-property writes, so each property holds the state
     * current at the moment of the latest send.
     */
    override fun sendEvent(event: AnalyticsEvent) {
        firebaseAnalytics?.logEvent(event.firebaseEventName, event.extras)
        sendUserProperties()
    }

    /**
     * This method is public, so it can also refresh properties without logging an event. It
     * returns at once when firebaseAnalytics is null.
     */
    fun sendUserProperties() {
        firebaseAnalytics?.apply {
            setUserProperty("push_enabled", prefs.isNotificationsEnabled().toString())
            setUserProperty("app_variant", "ROAD")
            setUserProperty("app_language_name", languageHelper.getSelectedLanguage().locale)
            setUserProperty("psiphon_enabled", prefs.getDwAccessProxy().toString())
            setUserProperty("device_type", tabletDetector.isTablet().deviceTypeName())
            // The safe cast gives null if the service is missing, and null never equals
            // UI_MODE_TYPE_CAR, so that case is sent as "false".
            setUserProperty("car_device", ((context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_CAR).toString())
        }
    }

    /**
     * This is a member extension, so it can only be called within this class's scope. true maps to
     * "Tablet" and false maps to "Phone".
     */
    fun Boolean.deviceTypeName() = if (this) {
        "Tablet"
    } else {
        "Phone"
    }

}
