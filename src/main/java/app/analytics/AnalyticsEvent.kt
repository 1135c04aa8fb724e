/*
 * Defines every analytics event as a subclass that fixes a Firebase event name and fills a Bundle
 * of parameters. The Bundle is built in the superclass constructor call, so each event's extras
 * are computed once, when the event is created. The tracker reads only firebaseEventName and
 * extras when it logs an event.
 */
package app.analytics

import android.os.Bundle

import app.utils.parseTrailingId

/**
 * All parameters are stored with putString, so numbers and booleans reach Firebase as text: for
 * example 5 becomes "5" and true becomes "true".
 */
sealed class AnalyticsEvent(val firebaseEventName: String, val extras: Bundle) {

    /**
     * The "url" parameter holds the text form of parseTrailingId's result on the url, not the url
     * itself. Share stores the same kind of value under "item_id".
     */
    data class Deeplink(val url: String) : AnalyticsEvent("deeplink", Bundle().apply { putString("url", url.parseTrailingId().toString()) })
    data class Share(val url: String) : AnalyticsEvent("share", Bundle().apply { putString("item_id", url.parseTrailingId().toString()) })
    /**
     * Unlike Deeplink, the bookmark events store the raw url unchanged.
     */
    data class AddBookmark(val url: String) : AnalyticsEvent("add_bookmark", Bundle().apply { putString("url", url) })
    data class RemoveBookmark(val url: String) : AnalyticsEvent("remove_bookmark", Bundle().apply { putString("url", url) })
    data class LanguageSwitch(val oldLanguage: String, val newLanguage: String) : AnalyticsEvent("language_switch", Bundle().apply { putString("old_language", oldLanguage); putString("new_language", newLanguage) })
    data class Proxy(val status: String) : AnalyticsEvent("proxy_switcher", Bundle().apply { putString("switcher", status) })
    /**
     * A count of 12 bookmarks in 3 languages is sent as totalBookmarks "12" and bookmarkLanguages
     * "3".
     */
    data class BookmarkStatus(val countOfBookmarks: Int, val countOfLanguages: Int) : AnalyticsEvent("bookmarkStatus", Bundle().apply { putString("totalBookmarks", countOfBookmarks.toString()); putString("bookmarkLanguages", countOfLanguages.toString()) })
    data class HamburgerFromSource(val from: String) : AnalyticsEvent("hamburger_from_source", Bundle().apply { putString("from", from) })
    /**
     * As a singleton object, Widget has one Bundle instance, which is passed again on every send.
     */
    object Widget : AnalyticsEvent("widget", Bundle().apply { putString("widget_action", "onOpenDeeplinkFromWidget") })
    data class CarModeStatus(val isCarDevice: Boolean) : AnalyticsEvent("car_mode_status", Bundle().apply { putString("is_car_device", isCarDevice.toString()) })
    data class OpenFocusThemes(val source: String) : AnalyticsEvent("open_focus_themes", Bundle().apply { putString("open_by", source) })
    /**
     * This event uses the key "open", while OpenFocusThemes uses "open_by", so the two events must
     * be read by different keys.
     */
    data class OpenNavigationThemes(val source: String) : AnalyticsEvent("open_navigation_themes", Bundle().apply { putString("open", source) })
    data class AppRatingStatistic(val openedLastWeek: Int, val usageTimeLastWeek: Long, val promptedToRateInVersion: String, val isHeavyUser: Boolean) :
        AnalyticsEvent(
            "app_rating_statistic",
            Bundle().apply {
                putString("opened_last_week", openedLastWeek.toString())
                // The Long usage time is sent as its decimal text.
                putString("usage_time_last_week", usageTimeLastWeek.toString())
                putString("prompted_to_rate_in_version", promptedToRateInVersion)
                putString("is_heavy_user", isHeavyUser.toString())
            }
        )

    data class AppRatingTriggered(val param: RatingTrigger, val appVersion: String) : AnalyticsEvent(
        "app_rating_triggered",
        Bundle().apply {
            // The trigger is sent in its toString form.
            putString("trigger", param.toString())
            putString("app_version", appVersion)
        }
    )

    data class ScreenView(val className: String) : AnalyticsEvent(
        "screen_view",
        Bundle().apply {
            // The lookup yields null for a class name missing from SCREEN_NAMES, and that null is
            // stored as screen_name. "MainFragment" gives "Home".
            putString("screen_name", SCREEN_NAMES[className])
            putString("screen_class", className)
        }
    )

    /**
     * The empty companion object gives AnalyticsEvent.Companion as a target for extension
     * functions.
     */
    companion object
}
