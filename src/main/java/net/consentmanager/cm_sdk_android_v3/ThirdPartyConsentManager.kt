/*
 * Pushes consent choices, held as a string map, into AppsFlyer, Adjust and Branch by reaching each
 * library through reflection by class name, so none has to be on the classpath at build time. Each
 * setter first checks that the library's class loads, then reads keys such as "ad_storage",
 * counting only the exact value "granted" as consent, and then looks up and invokes the library's
 * methods. Reflection and invocation exceptions are caught, logged at warning level by type and
 * turned into false. True means every invoked call returned without throwing. applyConsentToAll
 * runs the setters only for libraries that are found and gathers their results under the library
 * names, and no state is kept between calls.
 */
package net.consentmanager.cm_sdk_android_v3

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import java.lang.reflect.InvocationTargetException

/**
 * Manager to handle consent signals from consentmanager to third-party SDKs.
 * Uses reflection to avoid adding hard dependencies on AppsFlyer, Adjust and Branch.
 */
@Keep
class ThirdPartyConsentManager {
    companion object {
        /**
         * Shared log tag for every message from the three setters and their error branches.
         */
        private const val TAG = "ThirdPartyConsentManager"

        /**
         * Check if AppsFlyer SDK is available in the project
         */
        fun isAppsFlyerPresent(): Boolean {
            // Class.forName loads and initializes the class. Only a missing class gives false;
            // errors raised while linking or initializing it are not caught here and reach the
            // caller.
            return try {
                Class.forName("com.appsflyer.AppsFlyerLib")
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }

        /**
         * Check if Adjust SDK is available in the project
         */
        fun isAdjustPresent(): Boolean {
            // Same check as for AppsFlyer, made against Adjust's entry class.
            return try {
                Class.forName("com.adjust.sdk.Adjust")
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }

        /**
         * Check if Branch SDK is available in the project
         */
        fun isBranchPresent(): Boolean {
            // Same check again, against Branch's entry class.
            return try {
                Class.forName("io.branch.referral.Branch")
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }

        /**
         * Set AppsFlyer consent using reflection if AppsFlyer SDK is present.
         * Maps consentmanager's consent settings to AppsFlyer's AppsFlyerConsent via reflection.
         */
        @Suppress("UNUSED_PARAMETER")
        fun setAppsFlyerConsent(context: Context, consentSettings: Map<String, String>): Boolean {
            // An absent library and a failed call both return false, so a caller that needs to
            // tell them apart must check presence itself, as applyConsentToAll does.
            if (!isAppsFlyerPresent()) {
                return false
            }

            return try {
                // Get AppsFlyer class
                val appsFlyerClass = Class.forName("com.appsflyer.AppsFlyerLib")
                // getInstance is static, so invoke takes null as its receiver. The returned object
                // is the receiver for isInit and setConsentData below.
                val appsFlyerInstance = appsFlyerClass.getDeclaredMethod("getInstance").invoke(null)

                // Check if AppsFlyer reports itself as initialized
                try {
                    val isInitializedMethod = appsFlyerClass.getDeclaredMethod("isInit")
                    val isInitialized = isInitializedMethod.invoke(appsFlyerInstance) as? Boolean
                    // The safe cast turns a non-Boolean result into null. Only an explicit false
                    // logs a warning, and the method carries on either way, so an uninitialized
                    // library still gets the consent call.
                    if (isInitialized == false) {
                        Log.w(TAG, "AppsFlyer SDK is present but not initialized by the app yet")
                    }
                } catch (_: Exception) {
                    // isInit method might not exist in all versions, continue anyway
                    Log.d(TAG, "Could not check AppsFlyer initialization status, proceeding anyway")
                }

                // Get AppsFlyerConsent class
                val appsFlyerConsentClass = Class.forName("com.appsflyer.AppsFlyerConsent")

                // Extract consent values - forGDPRUser takes two boolean parameters
                val adStorageGranted = consentSettings["ad_storage"] == "granted"
                // A missing key, or any value other than exactly "granted" such as "denied" or
                // "Granted", counts as not granted. For example {"ad_storage": "granted"} gives
                // adStorage true and userData false.
                val userDataGranted = consentSettings["ad_personalization"] == "granted"
                
                // Use the 2-parameter forGDPRUser(boolean, boolean) method
                val consent = if (!adStorageGranted && !userDataGranted) {
                    // User rejected all consent
                    appsFlyerConsentClass.getDeclaredMethod("forGDPRUser", Boolean::class.java, Boolean::class.java)
                        .invoke(null, false, false)
                } else {
                    // User gave some form of consent
                    appsFlyerConsentClass.getDeclaredMethod("forGDPRUser", Boolean::class.java, Boolean::class.java)
                        .invoke(null, adStorageGranted, userDataGranted)
                }

                // Set consent data in AppsFlyer
                val setConsentDataMethod = appsFlyerClass.getDeclaredMethod("setConsentData", appsFlyerConsentClass)
                // Both flags reach forGDPRUser unchanged in every case. In the example above it is
                // called with (true, false). setConsentData is looked up with the exact
                // AppsFlyerConsent parameter type.
                setConsentDataMethod.invoke(appsFlyerInstance, consent)

                Log.i(TAG, "Successfully set AppsFlyer consent via reflection (adStorage: $adStorageGranted, adPersonalization: $userDataGranted)")
                // Returned only after setConsentData completes. A not-initialized warning logged
                // earlier does not change this result.
                true
            } catch (e: Exception) {
                // Exceptions thrown inside the library arrive wrapped in
                // InvocationTargetException, which is why its targetException message is logged.
                // The catch covers Exception only, so Errors pass through.
                when (e) {
                    is ClassNotFoundException -> Log.w(TAG, "AppsFlyer SDK classes not found")
                    is NoSuchMethodException -> Log.w(TAG, "AppsFlyer SDK method not found - possibly incompatible version")
                    is IllegalAccessException -> Log.w(TAG, "Unable to access AppsFlyer methods")
                    is InvocationTargetException -> Log.w(TAG, "Error invoking AppsFlyer method: ${e.targetException?.message}")
                    else -> Log.w(TAG, "Unexpected error setting AppsFlyer consent: ${e.message}")
                }
                // Every caught failure ends here, with the cause visible only in the log.
                false
            }
        }

        /**
         * Set Adjust consent using reflection if Adjust SDK is present.
         * Maps consentmanager's consent settings to Adjust's GDPR consent setters via reflection.
         */
        @Suppress("UNUSED_PARAMETER")
        fun setAdjustConsent(context: Context, consentSettings: Map<String, String>): Boolean {
            // Same early exit as for AppsFlyer when Adjust's class cannot be loaded.
            if (!isAdjustPresent()) {
                return false
            }

            return try {
                // Get Adjust class
                val adjustClass = Class.forName("com.adjust.sdk.Adjust")

                // Extract consent values
                val adStorageGranted = consentSettings["ad_storage"] == "granted"
                // Adjust reads analytics_storage here, and ad_personalization next, whereas Branch
                // reads ad_user_data instead of ad_personalization.
                val analyticsStorageGranted = consentSettings["analytics_storage"] == "granted"
                // All three flags fall back to false when their key is missing.
                val adPersonalizationGranted = consentSettings["ad_personalization"] == "granted"

                // Make sure the PrivacyConsent class exists
                val privacyConsentClass = Class.forName("com.adjust.sdk.Adjust\$PrivacyConsent")

                // Set each GDPR consent flag
                if (adPersonalizationGranted) {
                    // Each static setter receives its flag unchanged. The calls run in this order:
                    // ad personalization, analytics, ad storage. If one throws, the later ones are
                    // skipped, the earlier ones stay applied, and the method returns false.
                    val setGdprAdPersonalizationConsentMethod = adjustClass.getDeclaredMethod("setGdprAdPersonalizationConsent", Boolean::class.java)
                    setGdprAdPersonalizationConsentMethod.invoke(null, true)
                } else {
                    val setGdprAdPersonalizationConsentMethod = adjustClass.getDeclaredMethod("setGdprAdPersonalizationConsent", Boolean::class.java)
                    setGdprAdPersonalizationConsentMethod.invoke(null, false)
                }

                // An analytics_storage of "granted" passes true, and anything else passes false.
                if (analyticsStorageGranted) {
                    val setGdprAnalyticsConsentMethod = adjustClass.getDeclaredMethod("setGdprAnalyticsConsent", Boolean::class.java)
                    setGdprAnalyticsConsentMethod.invoke(null, true)
                } else {
                    val setGdprAnalyticsConsentMethod = adjustClass.getDeclaredMethod("setGdprAnalyticsConsent", Boolean::class.java)
                    setGdprAnalyticsConsentMethod.invoke(null, false)
                }

                // The last of the three setters, so true can only be returned after this one
                // completes.
                if (adStorageGranted) {
                    val setGdprAdStorageConsentMethod = adjustClass.getDeclaredMethod("setGdprAdStorageConsent", Boolean::class.java)
                    setGdprAdStorageConsentMethod.invoke(null, true)
                } else {
                    val setGdprAdStorageConsentMethod = adjustClass.getDeclaredMethod("setGdprAdStorageConsent", Boolean::class.java)
                    setGdprAdStorageConsentMethod.invoke(null, false)
                }

                // The log records the three flags exactly as they were passed to Adjust.
                Log.i(TAG, "Successfully set Adjust consent via reflection (adStorage: $adStorageGranted, analyticsStorage: $analyticsStorageGranted, adPersonalization: $adPersonalizationGranted)")
                // True means all three setters returned without throwing.
                true
            } catch (e: Exception) {
                when (e) {
                    is ClassNotFoundException -> Log.w(TAG, "Adjust SDK classes not found")
                    is NoSuchMethodException -> Log.w(TAG, "Adjust SDK method not found - possibly incompatible version")
                    is IllegalAccessException -> Log.w(TAG, "Unable to access Adjust methods")
                    is InvocationTargetException -> Log.w(TAG, "Error invoking Adjust method: ${e.targetException?.message}")
                    else -> Log.w(TAG, "Unexpected error setting Adjust consent: ${e.message}")
                }
                // Every caught failure ends here, with the cause visible only in the log.
                false
            }
        }

        /**
         * Set Branch consent using reflection if Branch SDK is present.
         * Maps consentmanager's consent settings to Branch's BranchUserData via reflection.
         */
        @Suppress("UNUSED_PARAMETER")
        fun setBranchConsent(context: Context, consentSettings: Map<String, String>): Boolean {
            // Same early exit when Branch's class cannot be loaded.
            if (!isBranchPresent()) {
                return false
            }

            return try {
                // Get Branch class
                val branchClass = Class.forName("io.branch.referral.Branch")

                // Get BranchUserData class
                val branchUserDataClass = Class.forName("io.branch.referral.util.BranchUserData")

                // Extract consent values
                val adStorageGranted = consentSettings["ad_storage"] == "granted"
                // Branch uses ad_storage and analytics_storage for tracking and ad_storage and
                // ad_user_data for DMA status.
                val analyticsStorageGranted = consentSettings["analytics_storage"] == "granted"
                // Every flag is false when its key is missing.
                val adUserDataGranted = consentSettings["ad_user_data"] == "granted"

                // Get Branch instance
                val branchInstance = branchClass.getDeclaredMethod("getInstance").invoke(null)

                // Get BranchUserData from the Branch instance
                val branchUserData = branchClass.getDeclaredMethod("getUserData").invoke(branchInstance)

                // Disable tracking when neither ad storage nor analytics storage is granted
                if (!adStorageGranted && !analyticsStorageGranted) {
                    // Tracking is disabled only when ad_storage and analytics_storage are both not
                    // granted. For example, analytics granted alone leaves tracking enabled.
                    val setTrackingDisabledMethod = branchUserDataClass.getDeclaredMethod("setTrackingDisabled", Boolean::class.java)
                    setTrackingDisabledMethod.invoke(branchUserData, true)
                } else {
                    val setTrackingDisabledMethod = branchUserDataClass.getDeclaredMethod("setTrackingDisabled", Boolean::class.java)
                    // Passing false explicitly also re-enables tracking if an earlier call had
                    // disabled it.
                    setTrackingDisabledMethod.invoke(branchUserData, false)
                }

                // Configure Branch for GDPR compliance
                val setIsGDPRMethod = branchUserDataClass.getDeclaredMethod("setIsGDPR", Boolean::class.java)
                // Set to true on every call, whatever the map contains.
                setIsGDPRMethod.invoke(branchUserData, true)

                // Set DMA consent status
                val setDMAConsentStatusMethod = branchUserDataClass.getDeclaredMethod("setDMAConsentStatus", Boolean::class.java)
                // True when either ad_storage or ad_user_data is granted. For example, with only
                // analytics_storage granted, tracking is enabled but DMA consent is false.
                setDMAConsentStatusMethod.invoke(branchUserData, adStorageGranted || adUserDataGranted)

                // The message recomputes the same two conditions inline, so it matches the values
                // passed above.
                Log.i(
                    TAG,
                    "Successfully set Branch consent via reflection (tracking${if (!adStorageGranted && !analyticsStorageGranted) " disabled" else " enabled"}, DMA consent ${if (!adStorageGranted && !adUserDataGranted) "denied" else "granted"})"
                )
                // Reached only after all three BranchUserData setters return.
                true
            } catch (e: Exception) {
                when (e) {
                    is ClassNotFoundException -> Log.w(TAG, "Branch SDK classes not found")
                    is NoSuchMethodException -> Log.w(TAG, "Branch SDK method not found - possibly incompatible version")
                    is IllegalAccessException -> Log.w(TAG, "Unable to access Branch methods")
                    is InvocationTargetException -> Log.w(TAG, "Error invoking Branch method: ${e.targetException?.message}")
                    else -> Log.w(TAG, "Unexpected error setting Branch consent: ${e.message}")
                }
                // Every caught failure ends here, with the cause visible only in the log.
                false
            }
        }

        /**
         * Apply consent settings to all available third-party SDKs
         */
        fun applyConsentToAll(context: Context, consentSettings: Map<String, String>): Map<String, Boolean> {
            // The map keeps insertion order: AppsFlyer, Adjust, Branch. Absent libraries get no
            // entry, so an empty result means none was found, while false marks a failed attempt.
            val results = mutableMapOf<String, Boolean>()

            if (isAppsFlyerPresent()) {
                // Presence is checked here and again inside the setter, so a key appears only for
                // a library whose class loaded.
                results["AppsFlyer"] = setAppsFlyerConsent(context, consentSettings)
            }

            if (isAdjustPresent()) {
                results["Adjust"] = setAdjustConsent(context, consentSettings)
            }

            if (isBranchPresent()) {
                results["Branch"] = setBranchConsent(context, consentSettings)
            }

            // Every setter runs even if an earlier one fails, because each catches its own
            // exceptions.
            return results
        }
    }
}
