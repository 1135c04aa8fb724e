/*
 * Runs work on Android's main thread: posted actions go through a lazily created main-looper
 * Handler, and coroutines launched from coroutineScope use the Main dispatcher.
 */
package net.consentmanager.cm_sdk_android_v3.threading

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Keep
internal class MainThreadManager: ThreadingManager {
    
    override val coroutineScope = CoroutineScope(Dispatchers.Main)
    
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    
    
    override fun postDelayed(delayMillis: Long, action: () -> Unit) {
        mainHandler.postDelayed({ action() }, delayMillis)
    }
    
    override fun runOnMainThread(block: () -> Unit) {
        // Callers already on the main looper run the block before runOnMainThread returns; other
        // threads have it queued and return at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // ✅ Schon Main Thread → direkt ausführen
            block()
        } else {
            // ❌ Background Thread → Handler nutzen
            mainHandler.post { block() }
        }
    }
}
