/*
 * Two-state flag telling whether the user has already made a consent choice.
 */
package net.consentmanager.cm_sdk_android_v3

import androidx.annotation.Keep

@Keep
enum class UserChoiceStatus {
    CHOICE_EXISTS,
    CHOICE_DOESNT_EXIST
}
