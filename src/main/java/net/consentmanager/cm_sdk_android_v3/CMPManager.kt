package net.consentmanager.cm_sdk_android_v3

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import device.DeviceSupport
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import net.consentmanager.cm_sdk_android_v3.threading.MainThreadManager
import net.consentmanager.cm_sdk_android_v3.threading.ThreadingManager
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume

/**
 * Central manager for ConsentManager SDK functionality, lifecycle-aware.
 * Offers callback-based functions and suspend variants returning a [Result].
 */
@Keep
class CMPManager private constructor(
    private val context: Context, // Private context for the singleton instance
    private val urlConfig: UrlConfig,
    private val webViewConfig: ConsentLayerUIConfig,
    delegate: CMPManagerDelegate,
    override var onClickLinkCallback: OnClickLinkCallback? = null,
    private val threadingManager: ThreadingManager = MainThreadManager() // Default implementation
) : WebViewManagerDelegate, DefaultLifecycleObserver {

    companion object {
        private const val TAG = "CMPManager"
        private val instanceRef = AtomicReference<CMPManager?>(null)

        /**
         * Retrieve the singleton instance of CMPManager, creating it if needed.
         *
         * @param context Context to use for SDK operations
         * @param urlConfig URL configuration for the SDK
         * @param webViewConfig WebView configuration settings
         * @param delegate Delegate for callbacks (replaces the one of an existing instance)
         * @return The singleton instance of CMPManager
         */
        fun getOrCreate(
            context: Context,
            urlConfig: UrlConfig,
            webViewConfig: ConsentLayerUIConfig,
            delegate: CMPManagerDelegate
        ): CMPManager {
            // Use double-checked locking for thread safety and performance.
            return instanceRef.get() ?: synchronized(this) {
                // The second check inside the lock makes two racing callers end up with one
                // instance: the loser sees the winner's value here.
                instanceRef.get() ?: CMPManager(
                    context.applicationContext,
                    urlConfig,
                    webViewConfig,
                    delegate
                ).also {
                    // The instance is published only while the lock is held, so no caller can get
                    // one that the locking path did not create.
                    instanceRef.set(it)
                }
            }.apply {
                // Ensure the delegate is always the latest one passed in.
                this.delegate = delegate
            }
        }
    }

    private val userPreferences: CMPUserPreferencesService =
        CMPUserPreferencesServiceImpl(context)
    /**
     * Holds a weak reference to the delegate to prevent memory leaks in the singleton.
     * The app is responsible for managing the lifecycle of the delegate object itself.
     */
    private var delegateRef = WeakReference(delegate)

    // === CONTEXT & UI STATE MANAGEMENT ===
    private var activityContext: WeakReference<Activity>? = null
    private var consentLayerDialog: ConsentLayerDialog? = null

    // === WEBVIEW MANAGEMENT ===
    private var webView: WebView? = null
    private var webViewContainer: WebViewContainer? = null

    // === SERVICE MANAGERS ===
    private val webViewManager: WebViewManager = WebViewManager(
        userPreferences,
        threadingManager.coroutineScope,
        urlConfig.jsonConfig,
        urlConfig.webViewConnectionTimeoutMillis
    )
    
    // Automatic consent updates setting
    private var automaticConsentUpdatesEnabled: Boolean = true

    /**
     * The current delegate for SDK events. Throws if the delegate has been garbage collected.
     */
    private var delegate: CMPManagerDelegate
        get() {
            val delegateInstance = delegateRef.get()
            if (delegateInstance == null) {
                // Event paths that must not throw read delegateRef directly instead of this
                // getter.
                throw IllegalStateException("Delegate reference is null. Set delegate before using CMPManager.")
            }
            return delegateInstance
        }
        set(value) {
            delegateRef = WeakReference(value)
        }

    /**
     * Initializes the CMPManager and WebView. Intended for singleton instantiation.
     */
    init {
        // Property initialisers above run before this block, so activityContext is still null here
        // and setupWebView creates nothing; the WebView comes later from setActivity or
        // showConsentLayer.
        webViewManager.setDelegate(this)
        setupWebView()
    }

    /**
     * Cleans up resources and resets to a ready state.
     */
    private fun cleanUp() {
        webViewManager.cancelOperations()
        // Clearing the referent makes activityContext?.get() return null, so checkAndOpen,
        // forceOpen and isConsentRequired fail until setActivity is called again. webView is
        // dropped as well, so the next show creates a fresh one.
        activityContext?.clear()
        dismissConsentLayer()
        webView = null
        webViewContainer = null
    }

    /**
     * Creates parameters for CMP URL generation.
     */
    private fun createUrlParams(useCase: UseCase): CMPUrlParams {
        return CMPUrlParams(
            baseUrl = urlConfig.id,
            domain = urlConfig.domain,
            useCase = useCase,
            consent = consentModel?.exportCMPInfo(),
            language = urlConfig.language,
            appName = urlConfig.appName,
            bundle = context.packageName,
            isDebugMode = false,
            deviceSupport = DeviceSupport.check(context),
            darkMode = webViewConfig.darkMode,
            noHash = urlConfig.noHash,
            forceRegulation = urlConfig.forceRegulation
        )
    }

    /**
     * Dismisses the current consent layer.
     */
    private fun dismissConsentLayer() {
        Log.d(TAG, "Dismissing consent layer")
        consentLayerDialog?.dismiss()
        consentLayerDialog = null
    }

    /**
     * Current consent model.
     */
    private val consentModel: CMPConsentModel?
        get() {
            // A null consent string gives a null model, so the status getters fall back to
            // CHOICE_DOESNT_EXIST and the Consent Mode map to all "denied".
            val (consentString) = userPreferences.getConsentData()
            return consentString?.let { CMPConsentModel.parse(it) }
        }

    /**
     * Gets the current activity context safely, checking if it's still valid
     * @return Activity context or null if invalid
     */
    private fun getSafeActivityContext(): Activity? {
        val weakActivity = activityContext ?: return null
        val activity = weakActivity.get() ?: return null

        // Check if activity is not destroyed
        if (activity.isDestroyed || activity.isFinishing) {
            Log.w(TAG, "Activity is not in valid state for UI operations")
            activityContext = null // Clear invalid reference
            return null
        }

        return activity
    }

    /**
     * Loads consent URL with specified use case and passes the boolean result to [completion].
     */
    private fun loadConsentURLWithUseCase(
        useCase: UseCase,
        additionalParams: Map<String, Any>? = null,
        completion: (Result<Boolean>) -> Unit
    ) {
        // Create parameters for URL building
        val params = createUrlParams(useCase).apply {
            // The extra entries are applied after the base parameters are built.
            additionalParams?.let { apply(it) }
        }

        // Generate the consent URL
        val consentUrl = CMPUrlBuilder.build(params)

        // Delegate the actual URL loading to the WebViewManager
        webViewManager.loadConsentURL(
            url = consentUrl,
            useCase = useCase,
            consent = params.consent,
            noHash = urlConfig.noHash
        ) { result ->
            completion(result)
        }
    }

    /**
     * Creates and sets up the WebView and its container.
     */
    private fun setupWebView() {
        // Use the WebViewManager to create the WebView.
        activityContext?.get()?.let { activity ->
            webView = webViewManager.createWebView(WeakReference(activity))
            webViewContainer = webView?.let { WebViewContainer(it) }
        }
    }


    /**
     * Shows the consent layer dialog
     */
    private fun showConsentLayer() {
        Log.d(TAG, "Showing consent layer")

        // Validate activity context
        val currentActivityContext = activityContext
        if (currentActivityContext == null) {
            delegate.didReceiveError("No valid activity context available")
            return
        }

        val activity = currentActivityContext.get()
        if (activity == null) {
            delegate.didReceiveError("Activity reference is null")
            return
        }

        // Check activity state
        if (activity.isDestroyed || activity.isFinishing) {
            Log.w(TAG, "Cannot show consent layer: Activity is destroyed or finishing")
            delegate.didReceiveError("Activity is no longer available")
            return
        }

        // Additional check for activity state during configuration changes
        if (activity.isChangingConfigurations) {
            // Returns without calling didReceiveError or didShowConsentLayer, so during a
            // configuration change the delegate hears nothing.
            Log.d(TAG, "Activity is changing configurations, deferring consent display")
            return
        }

        val capturedWebViewConfig = webViewConfig

        // Get or create WebView using current activity context
        if (webView == null) {
            // A WebView is created lazily on first show, or after onActivityDestroyed cleared it.
            try {
                webView = webViewManager.createWebView(currentActivityContext)
                if (webView == null) {
                    Log.e(TAG, "Failed to create WebView: WebView is null")
                    delegate.didReceiveError("Unable to create WebView")
                    return
                }
                // The null check just above guarantees webView here.
                webViewContainer = WebViewContainer(webView!!)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to create WebView", e)
                delegate.didReceiveError("WebView creation failed: ${e.message}")
                return
            }
        }

        // Create and show dialog if needed
        if (consentLayerDialog?.isShowing != true) {
            Log.d(TAG, "Creating new consent layer dialog")
            // Dismiss any old dialog instance before creating a new one.
            consentLayerDialog?.dismiss()
            val container = webViewContainer
            if (container == null) {
                Log.e(TAG, "WebViewContainer is null when creating dialog")
                delegate.didReceiveError("WebView container is not available")
                return
            }
            consentLayerDialog = ConsentLayerDialog(
                activity,
                capturedWebViewConfig,
                container,
                webViewManager
            ).apply {
                show()
            }
        }

        delegate.didShowConsentLayer()
    }

    /**
     * Updates Firebase consent settings
     */
    private fun updateFirebaseConsent(context: Context): Boolean {
        // The Consent Mode map is rebuilt from the stored consent at call time.
        return FirebaseConsentManager.applyConsent(
            context = context,
            consentSettings = getGoogleConsentModeStatus() // Pass the safe status map
        )
    }

    /**
     * Accept all consents
     */
    fun acceptAll(completion: (Result<Unit>) -> Unit) {
        loadConsentURLWithUseCase(
            useCase = UseCase.ACCEPT_ALL_CONSENT,
            additionalParams = mapOf("acceptAll" to true)
        ) { result -> completion(result.map { }) }
    }

    /**
     * Accept specific purpose consents
     */
    fun acceptPurposes(purposes: List<String>, updatePurpose: Boolean, completion: (Result<Unit>) -> Unit) {
        loadConsentURLWithUseCase(
            useCase = UseCase.ENABLE_CONSENT_PURPOSES,
            additionalParams = mapOf(
                "addPurposes" to purposes,
                "updateVendors" to updatePurpose
            )
        ) { result -> completion(result.map { }) }
    }

    /**
     * Accept specific vendors
     */
    fun acceptVendors(vendors: List<String>, completion: (Result<Unit>) -> Unit) {
        loadConsentURLWithUseCase(
            useCase = UseCase.ENABLE_CONSENT_VENDORS,
            additionalParams = mapOf("addVendors" to vendors)
        ) { result -> completion(result.map { }) }
    }

    /**
     * Checks consent status and opens the layer if needed.
     * @param jumpToSettings If true, navigates directly to the settings page.
     */
    fun checkAndOpen(jumpToSettings: Boolean = false, completion: (Result<Unit>) -> Unit) {
        // Add a guard clause to ensure the activity is set.
        if (activityContext?.get() == null) {
            // Fails at once without any URL load when no live activity is set.
            completion(
                Result.failure(
                    IllegalStateException("Activity reference is null. Call setActivity() before checking consent.")
                )
            )
            return
        }

        loadConsentURLWithUseCase(
            useCase = UseCase.VERIFY_CONSENT_ON_INITIALIZE,
            additionalParams = mapOf("jumpToSettings" to jumpToSettings)
        ) { result ->
            result.onSuccess { isDisplayed ->
                if (!isDisplayed) {
                    // This uses the throwing getter, so a collected delegate throws
                    // IllegalStateException inside this callback.
                    delegate.didCloseConsentLayer()
                }
                completion(Result.success(Unit))
            }.onFailure { error ->
                completion(Result.failure(error))
            }
        }
    }

    /**
     * Suspending variant of [checkAndOpen].
     * @param jumpToSettings If true, navigates directly to the settings page.
     */
    suspend fun checkAndOpen(jumpToSettings: Boolean = false): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            checkAndOpen(jumpToSettings) { result -> continuation.resume(result) }
        }

    // MARK: - WebViewManagerDelegate Implementation

    override fun didReceiveConsentMessage(consent: String, jsonObject: Map<String, Any>) {
        Log.d(TAG, "Consent message received")

        // Notify delegate first
        delegateRef.get()?.didReceiveConsent(consent, jsonObject)

        // Then perform Firebase update if enabled
        if (automaticConsentUpdatesEnabled) {
            // The Firebase update needs a live activity; with none it is silently skipped.
            activityContext?.get()?.let { updateFirebaseConsent(it) }
        } else {
            Log.d(TAG, "Automatic consent updates disabled, skipping update")
        }

        // Runs after the delegate and Firebase steps, so the layer closes only once both have run.
        dismissConsentLayer()
    }

    override fun didReceiveError(error: String) {
        Log.e(TAG, "Error received: $error")
        // Same non-throwing read as in didReceiveConsentMessage.
        delegateRef.get()?.didReceiveError(error)
    }

    override fun didReceiveOpenMessage() { // This callback indicates the SDK wants to open the consent layer
        Log.d(TAG, "Open message received")
        // Runs on the threading manager's scope, not on the caller's thread.
        threadingManager.coroutineScope.launch {
            // This check also clears a reference to a destroyed or finishing activity, so the
            // later activity guards fail fast.
            if (getSafeActivityContext() == null) {
                Log.w(TAG, "Cannot show consent layer: Invalid activity state")
                delegateRef.get()?.didReceiveError("Activity context is not available")
                return@launch
            }
            showConsentLayer() // Show the consent layer UI
            // The delegate.didShowConsentLayer() is called within showConsentLayer()
        }
    }

    /**
     * Export consent information as a string
     */
    fun exportCMPInfo(): String {
        // A missing model and an empty export are treated the same and both fall through to the
        // stored string.
        val modelString = consentModel?.exportCMPInfo() ?: ""
        if (modelString.isEmpty()) {
            try {
                // Reads the "consentString" key from the app's default-named preferences file. A
                // missing key or any exception yields "".
                val prefs = context.getSharedPreferences(
                    context.packageName + "_preferences", Context.MODE_PRIVATE
                )
                return prefs.getString("consentString", "") ?: ""
            } catch (e: Exception) {
                return ""
            }
        }
        return modelString
    }

    /**
     * Forces the consent layer to open.
     * @param jumpToSettings If true, navigates directly to the settings page.
     */
    fun forceOpen(jumpToSettings: Boolean = false, completion: (Result<Unit>) -> Unit) {
        Log.d(TAG, "Force opening consent layer")
        // Add a guard clause to ensure the activity is set.
        if (activityContext?.get() == null) {
            completion(
                Result.failure(
                    IllegalStateException("Activity reference is null. Call setActivity() before opening consent layer.")
                )
            )
            return
        }

        // Create a new WebView to ensure it's in a clean state.
        webView = activityContext?.let { webViewManager.createWebView(it) }
        // Refresh the container to hold the new WebView instance.
        webViewContainer = webView?.let { WebViewContainer(it) }

        loadConsentURLWithUseCase(
            useCase = UseCase.OPEN_CONSENT,
            additionalParams = mapOf("jumpToSettings" to jumpToSettings)
        ) { result ->
            result.onSuccess {
                completion(Result.success(Unit))
            }.onFailure { error ->
                completion(Result.failure(error))
            }
        }
    }

    /**
     * Suspending variant of [forceOpen].
     * @param jumpToSettings If true, navigates directly to the settings page.
     */
    suspend fun forceOpen(jumpToSettings: Boolean = false): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            forceOpen(jumpToSettings) { result -> continuation.resume(result) }
        }

    /**
     * Gets formatted Google Consent Mode settings.
     */
    fun getGoogleConsentModeStatus(): Map<String, String> {
        Log.d(TAG, "Generating Google Consent Mode v2 settings")

        // The getter re-reads and re-parses preferences on each access, so it is read once here to
        // get one snapshot.
        val consentModel = this.consentModel
        val consentSettings = consentModel?.getConsentMode()

        return if (consentModel != null && consentSettings != null) {
            val resultMap = consentSettings.map { (type, status) ->
                val typeKey = type.name.lowercase()
                // Only GRANTED maps to "granted"; every other status becomes "denied". A type
                // named AB_CD becomes the key "ab_cd".
                val statusValue = when (status) {
                    ConsentModeStatus.GRANTED -> "granted"
                    // Default any other state to "denied".
                    else -> "denied"
                }
                typeKey to statusValue
            }.toMap()

            Log.d(TAG, "Generated consent settings: $resultMap")
            resultMap
        } else {
            // Fallback: If consent is unavailable, return a map with all keys set to "denied".
            Log.w(TAG, "No consent settings found, defaulting all to denied")
            // One entry per ConsentType, all "denied", so callers always get the full key set.
            ConsentType.entries.associate { type ->
                type.name.lowercase() to "denied"
            }
        }
    }

    /**
     * Gets consent status for a specific purpose
     */
    fun getStatusForPurpose(id: String): ConsentStatus =
        consentModel?.getStatusForPurpose(id) ?: ConsentStatus.CHOICE_DOESNT_EXIST

    /**
     * Gets consent status for a specific vendor
     */
    fun getStatusForVendor(id: String): ConsentStatus =
        consentModel?.getStatusForVendor(id) ?: ConsentStatus.CHOICE_DOESNT_EXIST

    /**
     * Gets user consent status
     */
    fun getUserStatus(): UserConsentStatus =
        consentModel?.let { CMPConsentModel.userConsentStatus(it) }
            ?: UserConsentStatus(UserChoiceStatus.CHOICE_DOESNT_EXIST, emptyMap(), emptyMap(), "", "", "")

    /**
     * Imports consent information from a string
     */
    fun importCMPInfo(cmpString: String, completion: (Result<Unit>) -> Unit) {
        loadConsentURLWithUseCase(
            useCase = UseCase.IMPORT_CONSENT,
            additionalParams = mapOf("consent" to cmpString)
        ) { result -> completion(result.map { }) }
    }

    /**
     * Checks if a consent layer would be displayed.
     * The completion receives `true` if the UI would be shown, `false` otherwise.
     */
    fun isConsentRequired(completion: (Result<Boolean>) -> Unit) {
        // Add a guard clause to ensure the activity is set.
        if (activityContext?.get() == null) {
            // A missing activity is reported as a failure, not as false.
            completion(
                Result.failure(
                    IllegalStateException("Activity reference is null. Call setActivity() before checking consent.")
                )
            )
            return
        }
        loadConsentURLWithUseCase(useCase = UseCase.CHECK_CONSENT) { result -> completion(result) }
    }

    /**
     * Suspending variant of [isConsentRequired].
     */
    suspend fun isConsentRequired(): Result<Boolean> =
        suspendCancellableCoroutine { continuation ->
            isConsentRequired { result -> continuation.resume(result) }
        }

    /**
     * Like cleanUp, this also drops webView, so the next show creates a fresh one.
     */
    fun onActivityDestroyed() {
        webViewManager.cancelOperations()
        activityContext = null
        dismissConsentLayer() // The underlying window is gone, so this is the correct place to dismiss the dialog.
        // Clear references to allow garbage collection.
        webView = null
        webViewContainer = null
    }

    fun onApplicationPause() {
        // In-flight WebView operations are cancelled whenever the application pauses.
        webViewManager.cancelOperations()
        Log.d(TAG, "Application paused")
    }

    fun onApplicationResume() {
        Log.d(TAG, "Application resumed")
    }

    // === LIFECYCLE MANAGEMENT ===
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(TAG, "Activity is being destroyed")
        // Cleanup is skipped whenever the owner's state is RESUMED or later at this point.
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            Log.d(TAG, "Configuration is changing, not cleaning up")
            return
        }
        cleanUp()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.d(TAG, "Activity resumed")
        // Check if the WebView associated with the Activity was destroyed.
        val currentActivityContext = activityContext
        // The WebView is rebuilt only when the manager reports it destroyed; only the container is
        // refreshed with the new view.
        if (currentActivityContext != null && webViewManager.isWebViewDestroyed) {
            // Recreate it for this Activity instance and refresh the container.
            val view = webViewManager.createWebView(currentActivityContext)
            webViewContainer = view?.let { WebViewContainer(it) }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    // === PUBLIC API ===
    /**
     * Rejects all consents.
     */
    fun rejectAll(completion: (Result<Unit>) -> Unit) {
        loadConsentURLWithUseCase(
            useCase = UseCase.REJECT_ALL_CONSENT,
            additionalParams = mapOf("rejectAll" to true)
        ) { result -> completion(result.map { }) }
    }

    /**
     * Rejects specific consent purposes.
     */
    fun rejectPurposes(purposes: List<String>, updateVendor: Boolean, completion: (Result<Unit>) -> Unit) {
        loadConsentURLWithUseCase(
            useCase = UseCase.DISABLE_CONSENT_PURPOSES,
            additionalParams = mapOf(
                "addPurposes" to purposes,
                "updateVendors" to updateVendor
            )
        ) { result -> completion(result.map { }) }
    }

    /**
     * Rejects specific vendors.
     */
    fun rejectVendors(vendors: List<String>, completion: (Result<Unit>) -> Unit) {
        loadConsentURLWithUseCase(
            useCase = UseCase.DISABLE_CONSENT_VENDORS,
            additionalParams = mapOf("addVendors" to vendors)
        ) { result -> completion(result.map { }) }
    }

    /**
     * Reset consent management data
     */
    fun resetConsentManagementData() {
        // Only the stored data is reset; the WebView and any open dialog stay as they are.
        userPreferences.resetConsentManagementData()
    }

    /**
     * Set the activity context for UI operations.
     * @param activity Activity to use as context.
     */
    fun setActivity(activity: Activity) {
        this.activityContext = WeakReference(activity)
        // Builds the WebView for this activity right away, replacing any earlier view and
        // container.
        setupWebView()
    }

    /**
     * Enables or disables automatic consent updates after a consent message.
     */
    fun setAutomaticConsentUpdatesEnabled(enabled: Boolean) {
        automaticConsentUpdatesEnabled = enabled
    }

    /**
     * Set a WebView to be used by the SDK.
     * @param webView WebView to set
     */
    fun setWebView(webView: WebView) {
        this.webView = webView
        // Whenever an activity is set, setupWebView replaces this field with a WebView from the
        // manager. The passed view is kept only while no activity is set.
        setupWebView() // Call the unified setup method
    }

    /**
     * Updates the consent for third-party services/libraries.
     */
    fun updateThirdPartyConsent(context: Context): Map<String, Boolean> {
        // Uses the same map as the Firebase update, with "denied" defaults when no consent is
        // stored.
        val consentSettings = getGoogleConsentModeStatus() // Pass the safe status map
        return ThirdPartyConsentManager.applyConsentToAll(
            context = context,
            consentSettings = consentSettings
        )
    }
}
