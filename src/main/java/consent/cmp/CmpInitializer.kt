package consent.cmp

import android.content.Context

import net.consentmanager.cm_sdk_android_v3.CMPManagerDelegate

/**
 * Interface defining functions for initializing SDK.
 */
interface CmpInitializer {
    /**
     * Initializes the SDK with the provided application context and event listener.
     *
     * @param applicationContext The application context to be used for SDK initialization.
     * @param appInterface The event listener interface for handling app-related events.
     */
    fun initialize(
        applicationContext: Context,
        appInterface: CMPManagerDelegate
    ): CmpInitializer
}
