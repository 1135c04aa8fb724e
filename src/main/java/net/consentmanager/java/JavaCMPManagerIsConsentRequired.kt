package net.consentmanager.java

import net.consentmanager.cm_sdk_android_v3.CMPManager
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep

/**
 * Java-friendly wrapper for determining whether consent is required.
 *
 * Static methods allow Java callers to trigger the consent-requirement check
 * without coroutine knowledge. Results are delivered on the Android **main
 * thread**.
 *
 * **Entry points:**
 * - [run]: checks if the user must provide consent.
 *
 * See [CMPManager.isConsentRequired] for full details on what the check
 * evaluates.
 */
@Keep
public object JavaCMPManagerIsConsentRequired {

    /**
     * Bound to the main looper and created once, on first use of this object.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Asynchronously checks whether consent is required for the current user.
     *
     * Results are delivered on the main thread.
     *
     * @param manager Manager instance.
     * @param listener Callback receiving the result.
     */
    @JvmStatic
    public fun run(manager: CMPManager, listener: ConsentRequiredListener) {
        manager.isConsentRequired { result ->
            onResult(listener, result)
        }
    }

    private fun onResult(listener: ConsentRequiredListener, result: Result<Boolean>) {
        // Posting makes the listener run on the main thread whichever thread invoked the callback;
        // exactly one listener method is called per result.
        mainHandler.post { postResult(result, listener) }
    }

    private fun postResult(result: Result<Boolean>, listener: ConsentRequiredListener) {
        val error = result.exceptionOrNull()
        if (error == null) {
            // A null exception means the Result is a success, and its Boolean value is non-null,
            // so this assertion never throws.
            listener.onSuccess(result.getOrNull()!!)
        } else {
            listener.onFailure(error)
        }
    }
}
