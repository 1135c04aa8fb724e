/*
 * Decides whether to ask the user for an app rating, based on session history kept in preferences.
 * recordAppStart stamps the start of a session. recordSession appends that session's start time
 * and length to the history. checkAndTriggerRating pushes the decision into a single-use event.
 * recordAppStart must run before recordSession, because the duration is measured from the stored
 * start time.
 */
package app.common

import prefs.AppPrefs
import timber.log.Timber

class AppRatingManager(
    private val prefs: AppPrefs,
    private val timeProvider: TimeProvider
) {

    private val ratingEvent = SingleLiveEvent<Boolean>()

    fun recordSession() {
        val currentTime = timeProvider.currentTimeMillis()
        val lastOpenTime = prefs.getSessionStartTime()
        val sessionDuration = currentTime - lastOpenTime
        val existingList = prefs.getSessionHistory()
        // Each entry is a pair of start time and duration in milliseconds; the history read from
        // prefs is extended and then written back.
        val newList = existingList.apply { add(Pair(prefs.getSessionStartTime(), sessionDuration)) }
        prefs.setSessionHistory(newList)
    }

    fun recordAppStart() {
        val currentTime = timeProvider.currentTimeMillis()
        prefs.setSessionStartTime(currentTime)
        val firstOpenTime = prefs.getFirstOpenTime()
        // Zero means no first-open time is stored yet, so only the first start ever sets it.
        if (firstOpenTime == 0L) {
            prefs.setFirstOpenTime(currentTime)
        }
    }

    fun getRatingEvent(): SingleLiveEvent<Boolean> = ratingEvent

    fun countRecentSessions(): Int {
        // The window is 604,800,000 ms. The current session comes from the +1, not from history,
        // so 9 stored sessions this week give 10.
        val oneWeekAgo = timeProvider.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000) // 7 days in milli seconds
        return prefs.getSessionHistory()
            .filter { it.first >= oneWeekAgo }
            .size + 1 // + 1 for the current session
    }

    fun totalDurationLastWeek(): Long {
        val currentTime = timeProvider.currentTimeMillis()
        val oneWeekAgo = currentTime - (7 * 24 * 60 * 60 * 1000) // 7 days in milli seconds
        val currentSessionTime = currentTime - prefs.getSessionStartTime()
        val durationInList = prefs.getSessionHistory()
            .filter { it.first >= oneWeekAgo }
            .map { it.second }
            .sum()
        // Adds the running session and truncates to whole seconds; for example, 1,000,000 ms
        // stored plus 260,500 ms running gives 1260.
        val totalSeconds = (durationInList + currentSessionTime) / 1000 // ms to seconds
        return totalSeconds
    }

    fun shouldShowRating(): Boolean {
        val openInLast7Days = countRecentSessions()
        val totalDurationLast7Day = totalDurationLastWeek()
        Timber.d("app rating openInLast7Day = $openInLast7Days totalDurationLast7Day = $totalDurationLast7Day")
        // Both thresholds must hold within the last seven days: at least 10 sessions and at least
        // 1260 seconds (21 minutes).
        return openInLast7Days >= 10 &&
                totalDurationLast7Day >= 1260L
    }

    fun checkAndTriggerRating(): Boolean {
        val shouldShow = shouldShowRating()
        // setValue must run on the main thread; the observer gets the result, true or false, once
        // per call.
        ratingEvent.setValue(shouldShow)
        Timber.d("app rating triggering rating event")
        return shouldShow
    }

    companion object
}
