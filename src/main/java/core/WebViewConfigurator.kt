package core

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient

/** Sets up the classic screens' web views for the site's pages. */
object WebViewConfigurator {
    /** Scripts, DOM storage and page-wide zoom on; links open in the view itself unless [client] handles them. */
    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun configure(webView: WebView, client: WebViewClient?) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        webView.webViewClient = client ?: WebViewClient()
    }
}
