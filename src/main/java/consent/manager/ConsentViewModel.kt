package consent.manager

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.common.LanguageManager
import app.common.SingleLiveEvent
import prefs.AppPrefs
import app.queries.StringResources
import app.utils.openCustomTab
import consent.cmp.ensureCmpInitialized
import consent.layer.ConsentLayerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.consentmanager.cm_sdk_android_v3.CMPManager
import net.consentmanager.cm_sdk_android_v3.CMPManagerDelegate
import net.consentmanager.cm_sdk_android_v3.ConsentLayerUIConfig
import net.consentmanager.cm_sdk_android_v3.OnClickLinkCallback
import net.consentmanager.cm_sdk_android_v3.UrlConfig
import net.consentmanager.cm_sdk_android_v3.UserChoiceStatus
import timber.log.Timber

/**
 * Manages the lifecycle and state of the CMP (Consent Management Platform) layer within the application.
 *
 * This ViewModel is responsible for initializing the CMP, handling its UI states (open, closed, error),
 * managing user consent data, and communicating with the Activity layer via [SingleLiveEvent] and [StateFlow].
 * It abstracts the SDK interactions and ensures the UI remains in sync with the user's consent choices.
 *
 * @param context The context used to retrieve string resources.
 * @param languageHelper Provides the selected language for the consent layer.
 * @param roadPrefs Preferences checked before the consent layer is opened automatically.
 */
class ConsentViewModel(
    private val context: Context,
    private val languageHelper: LanguageManager,
    private val roadPrefs: AppPrefs
) : BaseViewModel(), CMPManagerDelegate {

    val tag = "CMP:ViewModel"
    val stateLiveData = MutableLiveData<ConsentState>()
    val layerVisibility = SingleLiveEvent<Boolean>()
    val buttonClicked = SingleLiveEvent<Boolean>()
    val exportedCmpString = MutableLiveData<String>()
    val openingState = SingleLiveEvent<Boolean>()
    /**
     * Consent starts false and changes here only through handleCmpError.
     */
    private val mutableConsent = MutableStateFlow(false)
    val consent: StateFlow<Boolean> = mutableConsent.asStateFlow()
    val openedState = SingleLiveEvent<Boolean>()
    /**
     * The SDK's URL settings, set in init. The SDK is one instance per process: it keeps the settings of
     * the first initialize.
     */
    var cmpConfig: UrlConfig
    /** The layer is shown full screen; back and a touch outside close it. */
    val cmpUiConfig = ConsentLayerUIConfig(ConsentLayerUIConfig.Position.FULL_SCREEN, isCancelable = true)
    /**
     * This becomes true only after initialize completes without an exception.
     */
    var layerOpen = false
        private set
    private var busy = false
    private lateinit var cmpManager: CMPManager
    private var initJob: Job? = null
    private lateinit var activityContext: Activity

    /**
     * The German data page appears both with and without percent-encoding, so either form of that
     * link matches.
     */
    companion object {
        /**
         * Localized data protection and legal notice pages.
         */
        val allowedUrls = listOf(
            "https://www.news.example/en/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-63500655",
            "https://www.news.example/en/a-63500655",
            "https://www.news.example/en/legal-notice/a-63500643",
            "https://www.news.example/de/definition-und-nutzung-von-daten-durch-den-anbieter-gemäß-eu-dsgvo/a-64905194",
            "https://www.news.example/de/a-64905194",
            "https://www.news.example/de/impressum/a-66180469",
            "https://www.news.example/sq/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-64575851",
            "https://www.news.example/am/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-66185897",
            "https://www.news.example/ar/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-66185927",
            "https://www.news.example/bn/european-union-general-data-protection-regulationgdpr-valid-may-25-2018/a-60376930",
            "https://www.news.example/bs/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-63694242",
            "https://www.news.example/bg/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-63693265",
            "https://www.news.example/zh/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-66186039",
            "https://www.news.example/zh-hant/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-66186039",
            "https://www.news.example/hr/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-63694506",
            "https://www.news.example/fa-af/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-61827745",
            "https://www.news.example/en/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-63500655",
            "https://www.news.example/fr/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-63693875",
            "https://www.news.example/de/definition-und-nutzung-von-daten-durch-den-anbieter-gem%C3%A4%C3%9F-eu-dsgvo/a-64905194",
            "https://www.news.example/el/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-64575727",
            "https://www.news.example/ha/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-66185919",
            "https://www.news.example/hi/european-union-general-data-protection-regulationgdpr-valid-may-25-2018/a-60376917",
            "https://www.news.example/id/european-union-general-data-protection-regulationgdpr-valid-may-25-2018/a-60376949",
            "https://www.news.example/sw/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-63694028",
            "https://www.news.example/mk/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-62076833",
            "https://www.news.example/ps/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-61827758",
            "https://www.news.example/fa-ir/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-61250518",
            "https://www.news.example/pl/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-64575890",
            "https://www.news.example/pt-002/european-union-general-data-protection-regulationgdpr-valid-may-25-2018/a-55499338",
            "https://www.news.example/pt-br/european-union-general-data-protection-regulationgdpr-valid-may-25-2018/a-52574205",
            "https://www.news.example/ro/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-64575650",
            "https://www.news.example/ru/european-union-general-data-protection-regulationgdpr-valid-may-25-2018/a-59788451",
            "https://www.news.example/sr/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-63694572",
            "https://www.news.example/es/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-64575943",
            "https://www.news.example/tr/european-union-general-data-protection-regulationgdpr-valid-may-25-2018/a-57555403",
            "https://www.news.example/uk/european-union-general-data-protection-regulationgdpr-valid-may-25-2018/a-59788503",
            "https://www.news.example/ur/european-union-general-data-protection-regulation-gdpr-valid-may-25-2018/a-61250488"
        )
    }

    init {
        // The consent service's address: the system property consent.server.url when it is set (the tests
        // and the start command point it at the stand-in server).
        cmpConfig = UrlConfig(
            id = "YOUR_CMP_ID",
            domain = System.getProperty("consent.server.url") ?: "consent.publisher.example",
            // The language is read once, at construction. A later language change does not reach the
            // config through this class.
            language = languageHelper.getSelectedLanguage().languageCode(),
            appName = context.getString(StringResources.appName),
            webViewConnectionTimeoutMillis = 10000
        )
        openingState.setValue(false)
        mutableConsent.value = false
    }

    /**
     * The order matters. injectEventHandlers defines the window functions that
     * registerCmpEventListeners passes by name to __cmp. Registering first would throw a
     * ReferenceError inside that script, and no listener would be added.
     */
    private fun onCmpScriptCheck(webView: WebView, maxRetries: Int, retryCount: Int, cmpLoaded: String?) {
        if (cmpLoaded == "true") {
            Timber.w("loadCmpJavaScripts: disable cmp screen layer in webview.")
            webView.evaluateJavascript("window.cmp_noscreen = true;") { onNoScreenSet(it) }

            Timber.w("loadCmpJavaScripts: close cmp layer.")
            webView.evaluateJavascript("__cmp('close');") { onCloseCmpResult(it) }

            Timber.w("loadCmpJavaScripts: init consent handling events.")
            injectEventHandlers(webView)
            registerCmpEventListeners(webView)
        } else {
            Timber.w("loadCmpJavaScripts: cmp in webview isn't loaded yet, retrying...")
            // A WebView that is no longer attached may never run this, and then the retries stop
            // silently.
            webView.postDelayed({ retryLoadCmp(webView, maxRetries, retryCount) }, 200)
        }
    }

    private fun onNoScreenSet(value: String?) {
        // "window.cmp_noscreen = true;" was executed in WebView
    }

    private fun retryLoadCmp(webView: WebView, maxRetries: Int, retryCount: Int) {
        loadCmpJavaScripts(webView, maxRetries, retryCount + 1)
    }

    private fun onCloseCmpResult(value: String?) {
        // "__cmp('close');" was executed in WebView
    }

    private fun onNoScreenSetInRetry(value: String?) {
        // "window.cmp_noscreen = true;" was executed in WebView during retry
    }

    private fun onImportResult(value: String?) {
        // "__cmp('importConsent');" was executed in WebView
    }

    private fun logNotOpened() {
        Timber.d("$tag withNotOpenedCallback")
    }

    /**
     * This always returns true. An example of the link change: a URL with no query gets
     * ?mobileApp=true appended before it opens in a custom tab.
     */
    private fun handleLinkClick(url: String): Boolean {
        viewModelScope.launch(Dispatchers.Main) {
            exportedCmpString.setValue(url)
            layerVisibility.setValue(true)
            activityContext.openCustomTab("$url?mobileApp=true")
        }
        return true
    }

    private fun handleCmpError(message: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val tag = tag
            Timber.e("$tag Error: $message")
            // An error still sets consent to true, the only place in this class that does so, and
            // moves the state to Error.
            mutableConsent.value = true
            stateLiveData.setValue(ConsentState.Error)
        }
    }

    private fun handleCmpOpened() {
        viewModelScope.launch(Dispatchers.Main) {
            Timber.d("$tag withOpenListener")
            // If no layer view is held, nothing is made clickable.
            ConsentLayerHolder.currentLayerView()?.isClickable = true
        }
        // This runs before the launched block, on whichever thread the SDK invokes the open
        // listener from.
        openedState.setValue(true)
    }

    private fun handleCmpClosed() {
        viewModelScope.launch(Dispatchers.Main) {
            Timber.d(" $tag withCloseListener")
            openedState.setValue(false)
            stateLiveData.setValue(ConsentState.Closed)
        }
    }

    private fun handleButtonClick() {
        viewModelScope.launch(Dispatchers.Main) {
            Timber.w(" $tag buttonClickedCallback")
            buttonClicked.setValue(true)
        }
    }

    /**
     * Exports the current user consent data as a CMP-formatted string.
     *
     * @return The exported CMP string, or an empty string if an error occurs.
     */
    fun exportCmpString(): String {
        // This also catches the failure from reading cmpManager before initialize has set it, so
        // callers get "" in that case too.
        return try {
            cmpManager.exportCMPInfo()
        } catch (e: Exception) {
            Timber.e(e, "$tag Error getting CMP string")
            ""
        }
    }

    /**
     * Handles configuration changes.
     *
     * Marks the view model as busy for 500 ms; while busy, the consent layer is not opened.
     */
    fun handleConfigurationChange() {
        // Calls made during the 500 ms window neither restart nor extend it. The finally block
        // clears busy even if the scope is cancelled mid-delay.
        if (busy) return
        busy = true
        viewModelScope.launch {
            try {
                delay(500)
            } finally {
                busy = false
            }
        }
    }

    /**
     * Initializes the CMP SDK within the provided Activity context.
     *
     * It creates the SDK instance, sets up the listeners and rejects all consent
     * if none has been given yet.
     *
     * @param activity The Activity requesting the CMP layer.
     */
    fun initialize(activity: Activity) {
        // activityContext is assigned before the IO block, so openCmpLayer can see an activity
        // even while the SDK instance is still being created.
        initJob = viewModelScope.launch(Dispatchers.Main) {
            try {
                activityContext = activity
                withContext(Dispatchers.IO) {
                    cmpManager = CMPManager.getOrCreate(activityContext, cmpConfig, cmpUiConfig, this@ConsentViewModel)
                    cmpManager.ensureCmpInitialized(activityContext)
                }
                // Callbacks can only be attached once the instance exists, and they are attached
                // before rejectAll so its effects reach the listeners.
                setupCallbacks()
                // With no stored consent, everything is rejected by default until the user
                // decides.
                if (cmpManager.getUserStatus().hasUserChoice != UserChoiceStatus.CHOICE_EXISTS) {
                    withContext(Dispatchers.Main) {
                        cmpManager.rejectAll { onRejectAllDone() }
                    }
                }
                // This is reached only when the whole sequence succeeds. Any exception leaves
                // layerOpen false.
                layerOpen = true
            } catch (e: Exception) {
                Timber.e(e, "$tag Error initializing CMP Manager")
            }
        }
    }

    private fun onRejectAllDone() {
        // Called once the CMP manager has rejected all consent
    }

    /**
     * Injects JavaScript callback functions into the WebView to handle CMP events.
     *
     * This allows the web layer to communicate consent status changes back to the native
     * Android layer via the `AndroidInterface` JavaScript object.
     *
     * @param webView The WebView instance to inject the event handlers into.
     */
    fun injectEventHandlers(webView: WebView) {
        // The handlers call a JavaScript object named AndroidInterface. If the page has none, each
        // handler throws when the CMP invokes it. Two of them send the same ExportConsentEvent
        // with the result of exportConsent.
        webView.evaluateJavascript(
            """
            (function() {
                   
                window.test = function() {
                    AndroidInterface.postMessage("javascript callback test", "");
                    alert('Button clicked');
                };
              
                window.willShowConsent = function() {
                    AndroidInterface.receivedCmpEvent("loadShowing", "");
                };

                window.showingContentScreen = function() {
                    AndroidInterface.receivedCmpEvent("consentscreen", "");
                };
                
                window.cmpEventConsentApproved = function() {
                    AndroidInterface.receivedCmpEvent("consentapproved", "");
                };
                
                window.cmpConsentChanged = function()
                {    
                     var result = __cmp('exportConsent');
                     AndroidInterface.receivedCmpEvent("ExportConsentEvent", result);
                };
                
                window.cmpVendorConsent = function()
                {    
                     var result = __cmp('exportConsent');
                     AndroidInterface.receivedCmpEvent("ExportConsentEvent", result);                 
                };

            })();
        """, null
        )
    }

    /**
     * Registers event listeners for CMP lifecycle events within the JavaScript context.
     *
     * This ensures that `showingContentScreen`, `willShowConsent`, `cmpEventConsentApproved`,
     * and `cmpVendorConsent` are invoked by the CMP script.
     *
     * @param webView The WebView to apply the listeners to.
     */
    private fun registerCmpEventListeners(webView: WebView) {
        // This must run after injectEventHandlers, since it references the functions that call
        // defines.
        webView.evaluateJavascript(
            """
            (function() {
                    __cmp("addEventListener",['consentscreen',showingContentScreen,false],null);
                    __cmp("addEventListener",['loadShowing',willShowConsent,false],null);
                    __cmp("addEventListener",['consentapproved',cmpEventConsentApproved,false],null);
                    __cmp("addEventListener",["vendorconsent",cmpVendorConsent,false],null);
            })();
        """, null
        )
    }

    /**
     * Exports the current CMP string from the SDK and imports it into the Web App's consent layer.
     *
     * This synchronizes the state between the native SDK and the web layer.
     *
     * @param webView The WebView where the string should be imported.
     */
    fun exportCmpStringToWebApp(webView: WebView?) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                Timber.d("$tag export CmpString To WebApp")
                // The export runs off the main thread. The WebView call then goes back to Main
                // because WebView methods must be called from its UI thread.
                withContext(Dispatchers.Default) {
                    val cmpString = cmpManager.exportCMPInfo()
                    // An empty export is skipped, so the web layer's consent is never replaced
                    // with nothing. The string is placed inside a single-quoted JavaScript
                    // literal.
                    if (cmpString.isNotEmpty())
                        withContext(Dispatchers.Main) {
                            webView?.evaluateJavascript(
                                "__cmp('importConsent', '$cmpString');",
                                { onImportResult(it) })
                        }
                }
            } catch (e: Exception) {
                Timber.e(e, "$tag Error exporting CMP string to web app")
            }
        }
    }

    /**
     * Opens the CMP Consent Layer UI.
     *
     * Checks if the activity is in a valid state before attempting to display the layer.
     *
     * @param jumpToSettingsPage If true, the UI may prioritize showing the detailed settings page.
     */
    fun openCmpLayer(jumpToSettingsPage: Boolean = false) {
        // While busy after a configuration change, the open request is dropped, not queued.
        if (busy) return  // ignore click if busy
        // The activity is checked here, and cmpManager must already have been set by initialize,
        // or the request is dropped.
        if (::cmpManager.isInitialized && ::activityContext.isInitialized && !activityContext.isFinishing && !activityContext.isDestroyed) {
            cmpManager.forceOpen(jumpToSettingsPage) { result -> result.onFailure { Timber.e(it, "$tag Could not open CMP layer") } }
        } else {
            Timber.e("$tag Could not open CMP layer: activity is finishing or destroyed")
        }
    }

    /**
     * Opens the CMP layer on the settings page if no consent is stored.
     *
     * @param webView Nothing is checked if this is null.
     */
    fun openCmpLayerIfNeeded(webView: WebView?) {
        viewModelScope.launch(Dispatchers.Default) {
            // The WebView is only tested for null and is not used otherwise.
            if (webView == null) {
                Timber.d("$tag webView is null, cannot check CMP data.")
                return@launch
            }
            Timber.d("$tag in case that cmp sdk lose consent string")
            // The layer opens only when both the app preferences and the SDK report no consent and
            // no configuration change is in progress. It then goes straight to the settings page.
            if (!roadPrefs.hasConsentData()) {
                if (::cmpManager.isInitialized && cmpManager.getUserStatus().hasUserChoice != UserChoiceStatus.CHOICE_EXISTS && !busy) {
                    // The switch to Main is needed because openCmpLayer touches the activity and
                    // the SDK UI.
                    withContext(Dispatchers.Main) {
                        openCmpLayer(true)
                    }
                }
            }
        }
    }

    /**
     * Imports a raw CMP string into the SDK.
     *
     * @param data The CMP string to import and save.
     */
    fun saveCmpString(data: String) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                withContext(Dispatchers.Main) {
                    // The import runs on Main. Success or failure is only logged through
                    // logImportResult.
                    cmpManager.importCMPInfo(data) { result
                        -> logImportResult(result.isSuccess, result.exceptionOrNull()?.message)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "$tag Error saving CMP string")
            }
        }
    }

    private fun logImportResult(imported: Boolean, error: String?) {
        Timber.d("$tag imported consent: $imported - $error")
    }

    private fun setupCallbacks() {
        // The other events come through this ViewModel as the SDK's delegate (below).
        cmpManager.onClickLinkCallback = OnClickLinkCallback { url -> handleLinkClick(url) }
    }

    override fun didCloseConsentLayer() = logNotOpened()

    override fun didReceiveError(error: String) = handleCmpError(error)

    override fun didShowConsentLayer() = handleCmpOpened()

    /** A consent comes when a layer button was pressed (or an API call decided); the layer closes with it. */
    override fun didReceiveConsent(consent: String, jsonObject: Map<String, Any>) {
        handleButtonClick()
        handleCmpClosed()
    }

    fun isLayerOpen() = layerOpen

    /** Opens the consent layer (first launch) once the initialize under way has made the SDK ready. */
    fun setLayerOpen() {
        viewModelScope.launch(Dispatchers.Main) {
            initJob?.join()
            if (layerOpen) openCmpLayer()
        }
    }

    /**
     * Each attempt re-checks for the CMP script and reschedules itself 200 ms later through
     * retryLoadCmp. With the defaults that is at most 20 checks, about 4 s, before giving up. A
     * maxRetries of 0 or less returns at once and runs nothing.
     */
    fun loadCmpJavaScripts(webView: WebView?, maxRetries: Int = 20, retryCount: Int = 0) {
        if (retryCount >= maxRetries) {
            Timber.w("closeWebCmpLayer: Reached maximum retry attempts ($maxRetries). Giving up.")
            return
        }

        Timber.w("loadCmpJavaScripts: disable cmp screen layer in webview.")
        // cmp_noscreen is set again on every attempt, before the load check, so it holds no matter
        // when the script appears.
        webView?.evaluateJavascript("window.cmp_noscreen = true;", { onNoScreenSetInRetry(it) })

        if (webView != null) {
            // evaluateJavascript hands back the JSON form of the last expression, so a loaded
            // script yields the string "true". Anything else, including "false" or null, counts as
            // not loaded.
            webView.evaluateJavascript(
                "javascript:window.JS_CMP_LOADED = (typeof __cmp !== 'undefined');"
                        + " window.JS_CMP_LOADED;",
                { cmpLoaded -> onCmpScriptCheck(webView, maxRetries, retryCount, cmpLoaded) }
            )
        }
    }

}
