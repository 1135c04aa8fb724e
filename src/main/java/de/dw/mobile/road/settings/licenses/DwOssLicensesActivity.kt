/*
 * Shows the bundled open-source licenses page in a WebView under a toolbar with the surface color
 * and a back arrow. onCreate inflates the layout, then styles the toolbar, loads the local HTML
 * and installs the inset listener, in that order. The inset listener pads the app bar below the
 * status bar.
 */
package de.dw.mobile.road.settings.licenses

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.binding.WebViewScreenBinding
import app.queries.ColorResources
import app.queries.IconResources
import app.queries.StringResources
import app.utils.AppUtils

class DwOssLicensesActivity : AppCompatActivity() {

    private lateinit var binding: WebViewScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewScreenBinding.inflate(layoutInflater)
        setContentView(binding.contentRoot)
        setupToolbar()
        loadLicensesPage()
        applyInsetsListener()
    }

    /**
     * The view argument is unused; going through the dispatcher lets any registered back callbacks
     * run before the default finish.
     */
    private fun navigateBack(v: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Only the top padding changes; with a 24px status bar the app bar gets 24px top padding and
     * keeps its other sides. The insets are returned unconsumed so child views still receive them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(top = systemBars.top)
        return insets
    }

    private fun applyInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { v, insets ->
            applyWindowInsets(v, insets)
        }
    }

    private fun setupToolbar() {
        window.statusBarColor = ContextCompat.getColor(this, ColorResources.surface)
        AppUtils.applyStatusBarColor(this, this)
        AppUtils.setLightStatusBar(this, this)
        binding.appBar.setBackgroundColor(ContextCompat.getColor(this, ColorResources.surface))
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, ColorResources.surface))
        binding.toolbar.title = getString(StringResources.openSourceLicenses)
        binding.toolbar.setNavigationIcon(IconResources.back)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        binding.toolbar.setNavigationOnClickListener { v ->
            navigateBack(v)
        }
    }

    private fun loadLicensesPage() {
        @Suppress("SetJavaScriptEnabled")
        binding.webView.settings.javaScriptEnabled = false
        binding.webView.loadUrl("file:///android_res/raw/third_party_licenses.html")
    }
}
