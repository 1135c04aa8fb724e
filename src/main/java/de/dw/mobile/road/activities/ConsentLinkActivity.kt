/*
 * Opens a single URL in a web view activity with a toolbar whose back icon finishes it. Callers go
 * through start, which puts the URL into the intent extra that onCreate reads.
 */
package de.dw.mobile.road.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.binding.WebViewScreenBinding
import app.queries.IconResources

/** Shows a data-protection or legal page that a link opened (one of ConsentViewModel.allowedUrls) in a web view. */
class ConsentLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WebViewScreenBinding.inflate(layoutInflater)
        setContentView(binding.contentRoot)
        binding.toolbar.setNavigationIcon(IconResources.back)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.webView.settings.javaScriptEnabled = true
        // Without the extra, nothing is loaded and the web view stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { binding.webView.loadUrl(it) }
    }

    companion object {
        /**
         * The key is private, so start is the only way shown to hand this activity its URL.
         */
        private const val EXTRA_URL = "de.dw.mobile.EXTRAS.CONSENT_URL"

        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, ConsentLinkActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
