package startup

import prefs.Preferences

/** Picks the app that the launch opens: the road app, or the classic app where the road app is switched off. */
class StartupRouter(private val preferences: Preferences) {
    fun route(road: () -> Unit, classic: () -> Unit) {
        if (preferences.isRoadEnabled) road() else classic()
    }
}
