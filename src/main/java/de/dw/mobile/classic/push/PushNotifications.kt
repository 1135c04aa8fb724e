package de.dw.mobile.classic.push

import com.pelrivo.breakingpush.BreakingPush
import de.dw.mobile.classic.data.config.Language

/** The classic push switch: news pushes come on the channel of the app's language. */
object PushNotifications {
    @JvmStatic
    fun enable(language: Language, enabled: Boolean) {
        if (enabled) BreakingPush.getInstance().subscribe(language.languageCode) else disable()
    }

    @JvmStatic
    fun disable() {
        BreakingPush.getInstance().subscribedChannels.toList().forEach { BreakingPush.getInstance().unSubscribe(it) }
    }
}

/** The push SDK's own record of the user's push choice. */
object PushPreferences {
    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        BreakingPush.getInstance().addConfiguration("push_enabled", enabled.toString())
    }
}
