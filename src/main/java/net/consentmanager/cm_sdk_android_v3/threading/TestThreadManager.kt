/*
 * Runs every action on the calling thread at once and ignores the requested delay, so tests see
 * the effects synchronously; coroutines use the Unconfined dispatcher, which starts in the
 * caller's thread.
 */
package net.consentmanager.cm_sdk_android_v3.threading

import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Test implementation that executes actions synchronously
 */
@Keep
internal class TestThreadManager : ThreadingManager {
    override val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Unconfined)
    
    override fun postDelayed(delayMillis: Long, action: () -> Unit) {
        action()
    }
    
    override fun runOnMainThread(block: () -> Unit) {
        block()
    }

}
