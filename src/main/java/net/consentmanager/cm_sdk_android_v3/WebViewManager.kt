package net.consentmanager.cm_sdk_android_v3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeoutException

/**
 * Runs the consent layer page in a WebView. The page answers each load through the JavaScript interface
 * [BRIDGE]: `onOpen()` (it wants to be shown), `onConsentReceived(consent, json)` (a consent, chosen by the
 * user or computed for an API call) or `onError(message)`. One operation runs at a time; a new load, a
 * cancel or the timeout ends the one before.
 */
internal class WebViewManager(
    private val userPreferences: CMPUserPreferencesService,
    private val scope: CoroutineScope,
    private val jsonConfig: String?,
    private val timeoutMillis: Long
) {
    private var delegateRef = WeakReference<WebViewManagerDelegate>(null)
    private var webView: WebView? = null
    private var useCase: UseCase? = null
    private var completion: ((Result<Boolean>) -> Unit)? = null
    private var timeoutJob: Job? = null

    /** True when there is no live WebView (none made yet, or its renderer died). */
    val isWebViewDestroyed: Boolean get() = webView == null

    fun setDelegate(delegate: WebViewManagerDelegate) {
        delegateRef = WeakReference(delegate)
    }

    /** Ends the running operation, if any, with a failure. */
    fun cancelOperations() {
        finish(Result.failure(IllegalStateException("Operation cancelled")))
    }

    /** Makes a fresh WebView for the activity; the one before is destroyed. */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun createWebView(activity: WeakReference<Activity>): WebView? {
        val context = activity.get() ?: return null
        webView?.destroy()
        return WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            setBackgroundColor(Color.TRANSPARENT)
            addJavascriptInterface(Bridge(this), BRIDGE)
            webViewClient = Client()
        }.also { webView = it }
    }

    fun loadConsentURL(
        url: String,
        useCase: UseCase,
        consent: String?,
        noHash: Boolean,
        completion: (Result<Boolean>) -> Unit
    ) {
        val view = webView ?: return completion(Result.failure(IllegalStateException("No WebView: call setActivity() first")))
        cancelOperations()
        Log.d(TAG, "Loading $useCase (consent passed: ${consent != null}, in query: $noHash)")
        this.useCase = useCase
        this.completion = completion
        timeoutJob = scope.launch {
            delay(timeoutMillis)
            delegateRef.get()?.didReceiveError("Consent layer timed out after $timeoutMillis ms")
            finish(Result.failure(TimeoutException("Consent layer timed out")))
        }
        view.loadUrl(url)
    }

    private fun finish(result: Result<Boolean>) {
        timeoutJob?.cancel()
        timeoutJob = null
        val done = completion ?: return
        completion = null
        done(result)
    }

    private fun onOpen() {
        // A dry check only wants to know whether the layer would show.
        finish(Result.success(true))
        if (useCase != UseCase.CHECK_CONSENT) delegateRef.get()?.didReceiveOpenMessage()
    }

    private fun onConsentReceived(consent: String, json: String) {
        if (useCase == UseCase.CHECK_CONSENT) return finish(Result.success(false))
        val data = try {
            JSONObject(json)
        } catch (e: Exception) {
            return onError("Consent data is not JSON: ${e.message}")
        }
        userPreferences.saveConsentData(consent, json, data.optString("tcf"), data.optString("addtlConsent"))
        finish(Result.success(false))
        delegateRef.get()?.didReceiveConsentMessage(consent, toMap(data))
    }

    private fun onError(message: String) {
        delegateRef.get()?.didReceiveError(message)
        finish(Result.failure(IllegalStateException(message)))
    }

    /** The page's calls come on a binder thread: each is handed to the scope, and calls from a replaced WebView are dropped. Public, so that the WebView may call it. */
    inner class Bridge(private val owner: WebView) {
        private fun post(block: () -> Unit) {
            scope.launch { if (owner === webView) block() }
        }

        @JavascriptInterface
        fun onOpen() = post { this@WebViewManager.onOpen() }

        @JavascriptInterface
        fun onConsentReceived(consent: String, json: String) = post { this@WebViewManager.onConsentReceived(consent, json) }

        @JavascriptInterface
        fun onError(message: String) = post { this@WebViewManager.onError(message) }
    }

    private inner class Client : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            if (!jsonConfig.isNullOrBlank() && jsonConfig != "{}") view.evaluateJavascript("window.cmpJsonConfig = $jsonConfig;", null)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Links the user taps in the layer go to the app, or else to the system browser, so no other
            // site gets the layer's bridge; the page's own loads stay in the view.
            if (!request.hasGesture()) return false
            if (delegateRef.get()?.onClickLinkCallback?.onClickLink(request.url.toString()) == true) return true
            try {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                Log.w(TAG, "No app can open ${request.url}")
            }
            return true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (request.isForMainFrame && view === webView) onError("Consent layer failed to load: ${error.description}")
        }

        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            if (view === webView) {
                webView = null
                onError("Consent layer web view was lost")
            }
            view.destroy()
            return true
        }
    }

    companion object {
        private const val TAG = "WebViewManager"
        const val BRIDGE = "cmpSdk"

        private fun toMap(data: JSONObject): Map<String, Any> =
            data.keys().asSequence().associateWith { toValue(data.get(it)) }

        private fun toValue(value: Any): Any = when (value) {
            is JSONObject -> toMap(value)
            is JSONArray -> (0 until value.length()).map { toValue(value.get(it)) }
            else -> value
        }
    }
}
