package app.onboarding

import app.common.AppPreferences
import app.common.AtTrackingUtil
import app.common.PushManager
import app.interactor.PushInteractor
import model.Language
import app.logging.AppLogger

/**
 * Presenter for the onboarding process.
 * 
 * This class implements the PushInteractor interface to handle push notification
 * enablement and disablement during the onboarding process. It uses
 * the AppPreferences and AtTrackingUtil classes to store the notification
 * state and track the enablement.
 */
class OnboardingPresenter(
    private val prefs: AppPreferences,
    private val atTrackingutil: AtTrackingUtil
) : PushInteractor {
    
    /**
     * Enables push notifications for the selected language.
     * 
     * This method is called when the user chooses to enable push notifications
     * during the onboarding process. It stores the enabled state, logs the event,
     * tracks it, and subscribes to push notifications for the selected language.
     * 
     * @param selectedLanguage The language for which to enable push notifications
     */
    override fun enablePush(selectedLanguage: Language) {
        // Store that notifications are enabled
        prefs.setNotificationsEnabled(true)
        
        // Log push notification enablement
        AppLogger.logPush(true)
        
        // Track the enablement
        atTrackingutil.trackEvent(AtTrackingUtil.TrackingEvent.PUSH_NOTIFICATION_ENABLED.eventName)
        
        // Subscribe to the selected language for push notifications
        PushManager.subscribeLanguagePush(selectedLanguage, true)
    }
    
    /**
     * Disables push notifications.
     * 
     * This method is called when the user chooses to disable push notifications
     * during the onboarding process. It stores the disabled state and unsubscribes
     * from push notifications.
     */
    override fun disablePush() {
        // Store that notifications are disabled
        prefs.setNotificationsEnabled(false)
        
        // Unsubscribe from push notifications
        PushManager.unsubscribeLanguagePush()
    }
}
