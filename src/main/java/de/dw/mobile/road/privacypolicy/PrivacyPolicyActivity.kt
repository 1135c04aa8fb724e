/*
 * Shows the privacy policy in a WebView, with a language-wrapped context, a portrait lock on
 * phones and an action bar with a back arrow. The URL comes from the injected preferences and is
 * loaded either through the outline service's proxy or directly. The WebViewClient watches each
 * load: a final URL that is not http, or a failed main-frame request, calls showPolicyPage, which
 * reveals the frame and hands it to TorveTroWebFragment. The WebView is destroyed in onDestroy.
 */
package de.dw.mobile.road.privacypolicy

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import app.common.LanguageManager
import app.common.NetworkUtils
import app.binding.WebPageBinding
import de.dw.mobile.road.outline.OutlineService
import torvetro.TorveTroWebFragment
import org.koin.android.ext.android.inject
import prefs.AppPrefs
import app.queries.BoolResources
import app.queries.IconResources
import app.utils.AppUtils

class PrivacyPolicyActivity : AppCompatActivity() {

    private lateinit var binding: WebPageBinding
    private val settings: LanguageManager by inject()
    private val outlineService: OutlineService by inject()
    private val policyStore: AppPrefs by inject()
    lateinit var dataPrivacyWebview: WebView
    lateinit var toolbar: Toolbar

    /**
     * Only non-tablet devices are locked to portrait; tablets keep their default orientation.
     */
    private fun applyPortraitOrientation() {
        val tablet = resources.getBoolean(BoolResources.isTablet)
        if (!tablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Makes the frame visible before showIn so the fragment has a shown container; the trailing
     * block passed to showIn reloads the page and hides the frame again.
     */
    private fun showPolicyPage() {
        binding.frame.isVisible = true
        TorveTroWebFragment.showIn(
            container = binding.frame,
            webView = binding.webView,
            progressView = null,
            fragmentManager = supportFragmentManager,
            shouldShowNoInternetConnectionDialog = true,
        ) {
            dataPrivacyWebview.reload()
            binding.frame.isVisible = false
        }
    }

    /**
     * The injected language setting picks the locale the activity's resources are read in, so the
     * title and strings follow the app language rather than the device language.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(LanguageManager.wrapContext(context, settings.getLocale()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyPortraitOrientation()
        AppUtils.applyStatusBarColor(this, this)
        AppUtils.setLightStatusBar(this, this)
        toolbar = binding.titleBar.toolbar
        toolbar.setNavigationIcon(IconResources.back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        // Stored in a field so showPolicyPage's reload block and onDestroy reach the same WebView.
        dataPrivacyWebview = binding.webView
        dataPrivacyWebview.isVerticalScrollBarEnabled = true
        @Suppress("SetJavaScriptEnabled")
        dataPrivacyWebview.settings.javaScriptEnabled = true
        dataPrivacyWebview.settings.databaseEnabled = true
        dataPrivacyWebview.settings.allowContentAccess = true
        dataPrivacyWebview.isClickable = true
        dataPrivacyWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Uses a cached copy whenever one exists, even if stale, and goes to the network only when
        // nothing is cached.
        dataPrivacyWebview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        dataPrivacyWebview.settings.domStorageEnabled = true
        dataPrivacyWebview.settings.useWideViewPort = true
        dataPrivacyWebview.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        dataPrivacyWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The string template turns a null url into the text "null", which is not an http
                // URL, so a load with no URL also shows the panel.
                if (!NetworkUtils.isHttpUrl("$url")) {
                    showPolicyPage()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // Fires for any failed request; only a failed page, not an image or font on it, shows
                // the problem panel.
                if (request?.isForMainFrame == true) {
                    showPolicyPage()
                }
            }
        }
        // With no stored URL nothing is loaded and the WebView stays empty.
        policyStore.getPrivacyPolicyUrl()?.let { url ->
            // Load through the proxy only while it is enabled and running
            if (outlineService.isProxyEnabled && outlineService.isAlive()) {
                outlineService.loadWebUrl(dataPrivacyWebview, url)
            } else {
                dataPrivacyWebview.loadUrl(url)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the WebView's resources are freed once the activity is
        // being torn down.
        dataPrivacyWebview.destroy()
    }

}
