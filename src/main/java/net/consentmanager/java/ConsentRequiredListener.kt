package net.consentmanager.java

import androidx.annotation.Keep

/**
 * Java callback interface for checking whether consent is required.
 *
 * Implement this interface and pass an instance to
 * [JavaCMPManagerIsConsentRequired.run] to receive the result of the async
 * operation on the main thread.
 *
 * Exactly one of [onSuccess] or [onFailure] will be called per operation.
 */
@Keep
public interface ConsentRequiredListener {

    /**
     * Called when the consent-required check completed successfully.
     *
     * @param consentRequired `true` if the user must provide consent;
     *   `false` otherwise.
     */
    public fun onSuccess(consentRequired: Boolean)

    /**
     * Called when the consent-required check failed with an error.
     *
     * @param error The [Throwable] describing the failure.
     */
    public fun onFailure(error: Throwable)
}
