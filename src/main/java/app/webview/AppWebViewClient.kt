/*
 * Follows navigation in a WebView and reports URL changes, finished loads and network failures to
 * one NavigationCallback. Before each page starts, it writes the app's dark-mode flag into the
 * page's localStorage. shouldOverrideUrlLoading keeps only URLs that carry the ?mobileApp=true
 * marker inside the WebView, and doUpdateVisitedHistory adds that marker to the URLs it reports.
 * Until setCallback is called, callback events are dropped.
 */
package app.webview

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.utils.AppUtils
import timber.log.Timber

class AppWebViewClient(private val context: Context) : WebViewClient() {

    /**
     * Null until setCallback runs; each call replaces the previous listener.
     */
    private var callback: NavigationCallback? = null

    fun setCallback(callback: NavigationCallback) {
        this.callback = callback
    }

    override fun doUpdateVisitedHistory(view: WebView?, lastUrl: String?, isReload: Boolean) {
        Timber.d("doUpdateVisitedHistory isReload $isReload url $lastUrl")
        // Example: /a%20b becomes /a b?mobileApp=true and is sent to onUrlChanged. A URL that
        // already contains the marker is left as it is.
        var url = Uri.decode(lastUrl)
        if (url.contains("?mobileApp=true").not())
            url += "?mobileApp=true"
        lastUrl?.let { callback?.onUrlChanged(url) }
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onPageFinished(webView: WebView, url: String) {
        callback?.onPageLoaded(url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // pass the app's dark theme setting to the page
        if (view != null) {
            val context = view.context
            view.evaluateJavascript(
                "localStorage.setItem('forced-dark-theme', '" + AppUtils.isDarkMode(context) + "');",
                null
            )
        }
        super.onPageStarted(view, url, favicon)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            // Only host-lookup failures and timeouts on the main frame reach the callback. Other
            // main-frame errors are only logged, and errors for subresources are ignored entirely.
            if (error.errorCode == ERROR_HOST_LOOKUP || error.errorCode == ERROR_TIMEOUT) {
                callback?.onPageError()
            }
            Timber.e(
                "onReceivedError" +
                    " errorCode " + error.errorCode +
                    " description " + error.description +
                    " failingUrl " + request.url
            )
        }
    }

    /**
     * This overload has no request object, so it filters by error code alone and always logs the
     * failing URL.
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT) {
            callback?.onPageError()
        }
        Timber.e(
            "onReceivedError" +
                " errorCode " + errorCode +
                " description " + description +
                " failingUrl " + failingUrl
        )
    }

    /**
     * Returning true cancels the WebView's own load, and this method does nothing else with the
     * URL. For example, /about without the marker is logged and not loaded.
     */
    override fun shouldOverrideUrlLoading(view: WebView, stringUrl: String): Boolean {
        Timber.d("shouldOverrideUrlLoading url $stringUrl")
        // urls without the app marker are not loaded by the WebView
        return stringUrl.contains("?mobileApp=true").not()
    }

    /**
     * Implemented by the hosting screen. onUrlChanged receives the decoded URL with the marker
     * added, not the raw one.
     */
    interface NavigationCallback {
        fun onPageError()
        fun onUrlChanged(url: String)
        fun onPageLoaded(url: String)
    }
}
