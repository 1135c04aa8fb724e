/*
 * Passes a string-keyed consent map to Firebase Analytics through reflection. applyConsent gets
 * the FirebaseAnalytics instance through getInstance. It then turns each recognized key and value
 * into the matching ConsentType and ConsentStatus constants and invokes setConsent with the
 * resulting map. Each stage catches its own exceptions, logs a warning and returns false. True
 * comes back only after setConsent has been invoked. The class holds no state, and everything is
 * reached through its companion object.
 */
package net.consentmanager.cm_sdk_android_v3

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.reflect.InvocationTargetException

@Keep
class FirebaseConsentManager {
    companion object {
        private const val TAG = "FirebaseConsentManager"
        
        /**
         * Check if Firebase consent management is enabled.
         * Always returns true.
         */
        fun isEnabled(): Boolean {
            return true
        }
        
        /**
         * Apply consent settings to Firebase Analytics.
         * @param consentSettings Map of consent types and their states (granted/denied)
         * @return true if consent was successfully applied, false otherwise
         */
        fun applyConsent(context: Context, consentSettings: Map<String, String>): Boolean {
            // isEnabled returns true unconditionally, so this exit is not taken.
            if (!isEnabled()) {
                return false
            }

            // Try to get FirebaseAnalytics, but handle the case where the class doesn't exist
            val firebaseAnalytics = try {
                // getInstance is static, so it is invoked with a null receiver. The returned
                // object is kept untyped and serves only as the receiver for setConsent further
                // down.
                val getInstanceMethod = FirebaseAnalytics::class.java
                    .getDeclaredMethod("getInstance", Context::class.java)
                getInstanceMethod.invoke(null, context)
            } catch (e: Exception) {
                // The exception type only selects the log message. Every branch returns false
                // before any consent is set.
                when (e) {
                    is ClassNotFoundException -> Log.w(TAG, "FirebaseAnalytics SDK is not linked in")
                    is NoSuchMethodException -> Log.w(TAG, "Unable to invoke FirebaseAnalytics getInstance method")
                    is IllegalAccessException -> Log.w(TAG, "Unable to invoke FirebaseAnalytics getInstance method")
                    is InvocationTargetException -> Log.w(TAG, "Unable to invoke FirebaseAnalytics getInstance method")
                    else -> Log.w(TAG, "Unknown error when getting FirebaseAnalytics instance: ${e.message}")
                }
                return false
            }

            // Get consent classes and values
            val (consentTypeClass, consentStatusClass) = try {
                // The constants needed for the map are read from these two classes nested in
                // FirebaseAnalytics.
                Pair(
                    FirebaseAnalytics.ConsentType::class.java,
                    FirebaseAnalytics.ConsentStatus::class.java
                )
            } catch (e: ClassNotFoundException) {
                Log.w(TAG, "FirebaseAnalytics SDK does not support setConsent API")
                return false
            }

            // Create the consent map using reflection
            val consentMap = mutableMapOf<Any, Any>()
            try {
                // Keys and values are matched exactly and case-sensitively, and unknown ones are
                // skipped without error. For example, {"ad_storage" to "granted", "foo" to
                // "denied", "analytics_storage" to "GRANTED"} yields only AD_STORAGE to GRANTED.
                for ((key, value) in consentSettings) {
                    val consentTypeField = when (key) {
                        "ad_storage" -> consentTypeClass.getDeclaredField("AD_STORAGE")
                        "ad_user_data" -> consentTypeClass.getDeclaredField("AD_USER_DATA")
                        "ad_personalization" -> consentTypeClass.getDeclaredField("AD_PERSONALIZATION")
                        "analytics_storage" -> consentTypeClass.getDeclaredField("ANALYTICS_STORAGE")
                        else -> null
                    }
                    val consentStatusField = when (value) {
                        "granted" -> consentStatusClass.getDeclaredField("GRANTED")
                        "denied" -> consentStatusClass.getDeclaredField("DENIED")
                        else -> null
                    }
                    
                    // An entry goes into the map only when both its key and its value were
                    // recognized.
                    if (consentTypeField != null && consentStatusField != null) {
                        // Reading a static field with a null receiver gives the enum constant
                        // itself.
                        val consentType = consentTypeField.get(null)
                        val consentStatus = consentStatusField.get(null)
                        consentMap[consentType] = consentStatus
                    }
                }
            } catch (e: Exception) {
                // Any failure here discards the partly built map, so no consent is sent at all.
                when (e) {
                    is NoSuchFieldException -> Log.w(TAG, "FirebaseAnalytics SDK does not support required consent type")
                    is IllegalAccessException -> Log.w(TAG, "Unable to access consent fields")
                    else -> Log.w(TAG, "Error setting up consent map: ${e.message}")
                }
                return false
            }

            // Apply the consent using reflection
            try {
                // The method is looked up by its Map parameter type. If no entry was recognized,
                // setConsent is still invoked, with an empty map.
                val setConsentMethod = FirebaseAnalytics::class.java
                    .getDeclaredMethod("setConsent", Map::class.java)
                setConsentMethod.invoke(firebaseAnalytics, consentMap)
                Log.i(TAG, "Successfully set consent via reflection")
                // This is the only path that reports success.
                return true
            } catch (e: Exception) {
                // As above, failures are only logged and turned into false, never rethrown.
                when (e) {
                    is NoSuchMethodException -> Log.w(TAG, "FirebaseAnalytics SDK does not support setConsent API")
                    is IllegalAccessException -> Log.w(TAG, "Unable to invoke FirebaseAnalytics setConsent method")
                    is InvocationTargetException -> Log.w(TAG, "Unable to invoke FirebaseAnalytics setConsent method")
                    else -> Log.w(TAG, "Error setting consent: ${e.message}")
                }
                return false
            }
        }
    }
}
