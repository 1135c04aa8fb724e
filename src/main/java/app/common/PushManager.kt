/*
 * Wraps the BreakingPush singleton. initialize sets it up at app start and registers a push
 * listener. subscribeLanguage stores the language under "appLanguage" and subscribes.
 * unsubscribeLanguagePush removes both. Subscribe and unsubscribe only touch the SDK once it
 * reports isInitialized.
 */
package app.common

import android.app.Application
import com.pelrivo.breakingpush.BreakingPush
import com.pelrivo.breakingpush.NotificationEvent
import com.pelrivo.breakingpush.NotificationType
import model.Language
import timber.log.Timber

object PushManager {
    /**
     * No channel is used for push subscriptions.
     */
    val channel: String? = null

    fun unsubscribeLanguagePush() {
        if (BreakingPush.getInstance().isInitialized) {
            BreakingPush.getInstance().removeConfiguration("appLanguage")
            BreakingPush.getInstance().unSubscribe(channel)
        }
    }

    /**
     * Both aliases forward their arguments unchanged to subscribeLanguage.
     */
    fun updateSubscriptions(lang: Language, notificationsEnabled: Boolean?) = subscribeLanguage(lang, notificationsEnabled)

    fun subscribeLanguagePush(lang: Language, isPushEnabled: Boolean?) = subscribeLanguage(lang, isPushEnabled)

    fun subscribeLanguage(selectedLanguage: Language, isPushEnabled: Boolean?) {
        // A false flag returns without touching the SDK; a null flag throws NullPointerException
        // here.
        if (!isPushEnabled!!)
            return
        if (BreakingPush.getInstance().isInitialized) {
            // For example, language "pt" and country "BR" give "pt_BR".
            var mixedLang = "${selectedLanguage.language}_${selectedLanguage.country}"
            BreakingPush.getInstance().addConfiguration("appLanguage", mixedLang)
            BreakingPush.getInstance().subscribe(channel)
            // An empty set of subscribed channels after subscribing is only logged, not retried.
            if (BreakingPush.getInstance().subscribedChannels.size < 1)
                Timber.e("Konsole: can't subscribe to default channel")
        } else {
            Timber.e("Konsole: Push is not initialized")
        }
    }

    /**
     * notificationsEnabled is captured by the listener at this point, so later preference changes are not
     * seen by onPushReceived. A null value throws inside the try block and is logged.
     */
    fun initialize(app: Application, notificationsEnabled: Boolean?, firebaseAtTrackingUtil: AtTrackingUtil, testMode: Boolean, isHuawei: Boolean = false) {
        try {
            var type = 0
            // The SDK receives 1 on Huawei devices and 0 otherwise.
            if (isHuawei) type = 1
            val instance = BreakingPush.getInstance()
            instance.onApplicationCreate(app.applicationContext, type)
            // onApplicationCreate has already run when this check throws on null, so the SDK is
            // set up but no listener is registered.
            if (!notificationsEnabled!!) {
                instance.unSubscribe(channel)
            }
            instance.registerPushListener { notificationType, message, event, title, body ->
                onPushReceived(notificationsEnabled, notificationType, message, event, title, body)
            }
            if (!instance.isInitialized) {
                Timber.e("Konsole: push is not initialized , init state = %s", instance.isInitialized)
            }
        } catch (e: Exception) {
            Timber.e(e, "Konsole: Unable to initialize BreakingPush")
        }
    }

    /**
     * Push action handler
     */
    private fun onPushReceived(
        isPushEnabled: Boolean,
        notificationType: NotificationType?,
        message: String?,
        event: NotificationEvent?,
        title: String?,
        body: String?
    ) {
        // With push enabled a received message is ignored; with push disabled it is only logged,
        // with an exception attached for a stack trace.
        if (!isPushEnabled) {
            Timber.e(
                RuntimeException("Konsole: Unsubscribed push received"), "Received push message while push is disabled!"
            )
        }
    }
}
