package net.consentmanager.cm_sdk_android_v3.threading

import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope

/**
 * Interface for abstracting thread management
 */
@Keep
internal interface ThreadingManager {
    /**
     * The coroutine scope to use for launching coroutines
     */
    val coroutineScope: CoroutineScope
    
    /**
     * Posts an action to be run after a delay
     */
    fun postDelayed(delayMillis: Long, action: () -> Unit)
    
    /**
     * Runs an action on the main thread
     */
    fun runOnMainThread(block: () -> Unit)
}
