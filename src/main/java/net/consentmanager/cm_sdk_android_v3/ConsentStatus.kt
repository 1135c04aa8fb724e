package net.consentmanager.cm_sdk_android_v3

import androidx.annotation.Keep

/**
 * Status of a consent decision
 */
@Keep
enum class ConsentStatus {
    /** No consent decision has been made */
    CHOICE_DOESNT_EXIST,
    
    /** Consent has been granted */
    GRANTED,
    
    /** Consent has been denied */
    DENIED;

    /** True only when consent has been granted */
    internal fun toBoolean(): Boolean {
        // This when has no else branch, so adding a constant fails to compile until it is mapped
        // here. A choice that was never made counts as not granted.
        return when (this) {
            CHOICE_DOESNT_EXIST -> false
            GRANTED -> true
            DENIED -> false
        }
    }
}
