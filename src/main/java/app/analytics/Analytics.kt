/*
 * Declares the tracking calls the app makes, one method per kind of event. Structured events
 * arrive as AnalyticsEvent values, and the rest as plain strings, counts and flags.
 */
package app.analytics

/** The app's event tracking (imported as analytics., app.analytics. and app.tracking.); AnalyticsTracker implements it. */
interface Analytics {
    fun sendEvent(event: AnalyticsEvent)
    fun trackDeeplink(deeplink: AnalyticsEvent.Deeplink)
    fun trackOpenNavigationThemes(source: String)
    fun trackShare(share: AnalyticsEvent.Share)
    fun trackOpenFocusThemes(openBy: String)
    fun trackCarMode(isCarDevice: Boolean)
    fun trackHamburgerFromSource(source: String)
    fun trackWidget()
    fun trackRemoveBookmark(bookmark: AnalyticsEvent.RemoveBookmark)
    fun trackLanguageSwitch(languageSwitch: AnalyticsEvent.LanguageSwitch)
    fun trackScreenView(screen: AnalyticsEvent.ScreenView)
    /**
     * Carries last week's open count and usage time, the version string of the last prompt, and
     * the heavy-user flag.
     */
    fun trackAppRating(openedLastWeek: Int, usageTimeLastWeek: Long, promptedToRateInVersion: String, isHeavyUser: Boolean)
    fun trackAddBookmark(bookmark: AnalyticsEvent.AddBookmark)
    fun trackProxy(status: String)
    fun trackBookmarkStatus(countOfBookmarks: Int, countOfLanguages: Int)
}
