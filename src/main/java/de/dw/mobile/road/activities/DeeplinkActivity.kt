/*
 * Routes each launch of this activity to another screen. If the intent carries a push "payload"
 * extra, the link is resolved through a redirect lookup, tagged with tracking query parameters and
 * passed to SplashActivity. A web link on the listed hosts either opens the consent screen or is
 * forwarded as a deep link. Any other launch only watches the consent state. Paths that start
 * SplashActivity set finishOnResume, so this activity closes the next time it resumes, not at
 * once.
 */
package de.dw.mobile.road.activities

import app.analytics.Analytics
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.common.LanguageManager
import app.common.NetworkUtils
import consent.manager.ConsentViewModel
import de.dw.mobile.shared.activities.SplashActivity
import deeplink.DeeplinkViewModel
import app.analytics.AnalyticsEvent
import json.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification.PushPayload
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeeplinkActivity : AppCompatActivity() {

    private val analyticsTracker by inject<Analytics>()

    private val viewModel by viewModel<DeeplinkViewModel>()

    private val remoteConfig by inject<LanguageManager>()

    /**
     * Set after SplashActivity.start and read in onResume. Cleared before finish() so a later
     * resume cannot act on it again.
     */
    private var finishOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null "payload" extra marks a push-notification launch. Its string form is parsed
        // as JSON into PushPayload.
        if (intent.extras?.get("payload") != null) {
            val payload: String = intent.extras?.get("payload").toString()
            val payloadData = JsonConverter.parser().fromJson(payload, PushPayload::class.java)
            lifecycleScope.launch {
                val notificationLink = payloadData.link.toString()
                val redirection = getRedirectFromRoadUniversalDeeplink(notificationLink)
                // Eight-digit year-month-day stamp in the default locale, sent as at_number.
                val shortDate =
                    SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(
                        Date(System.currentTimeMillis())
                    )
                val language =remoteConfig.getSelectedLanguage().code
                // The campaign is URL-encoded so characters such as spaces or '&' cannot break the
                // query string built below.
                val notifUtm = withContext(Dispatchers.IO) {
                    URLEncoder.encode(payloadData.campaign, "UTF-8"
                )}
                // The parameters are joined with '&', so the redirect result is expected to
                // already hold a query. The resolver normally adds "?mobileApp=true".
                val url = "$redirection&at_medium=PushNotification&at_dw_language=$language&at_number=$shortDate&app_version=3.4.7&at_campaign=$notifUtm"
                SplashActivity.start(this@DeeplinkActivity
                    , true
                    , url = url
                )
                finishOnResume = true
            }
        }
        else {
            // Only the host is tested here. Any host containing one of the listed names takes the
            // consent or deep-link branch.
            val consentDeeplink = intent.data?.host
            if (consentDeeplink != null && (consentDeeplink.contains("news.example") || consentDeeplink.contains(
                    "beta.news.example"
                ) || consentDeeplink.contains("m.news.example"))
            ) {
                // The full URL string must exactly equal an entry in ConsentViewModel.allowedUrls.
                // If it matches, "?mobileApp=true" is appended and this activity finishes at once.
                if (intent.data?.toString() in ConsentViewModel.allowedUrls) {
                    ConsentLinkActivity.start(this, "${intent.data?.toString()}?mobileApp=true")
                    finish()
                } else {
                    handleDeepLink()
                }
            } else {
                // The splash screen is started only when the consent value is non-null and false.
                // For true or null, this branch starts nothing.
                lifecycleScope.launch { viewModel.getConsentState().observe(this@DeeplinkActivity) {
                    it?.let { agreed ->
                        if (!agreed) SplashActivity.startSplashScreen(this@DeeplinkActivity)
                    }
                } }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(finishOnResume){
            finishOnResume = false
            finish()
        }
    }

    private fun handleDeepLink() {
        intent.data?.let { data ->
            Timber.i("open deep link: $data")
            this.analyticsTracker.sendEvent(AnalyticsEvent.Deeplink(url = data.toString()))
            // A deep link with no host, or one opened while the network is unavailable, is logged
            // and tracked but starts no screen.
            if (data.host != null && NetworkUtils.isNetworkAvailable(this)) {
                lifecycleScope.launch {
                    SplashActivity.start(this@DeeplinkActivity,
                        true,
                         url = data.toString())
                    finishOnResume = true
                }
            }
        }
    }
    companion object {

    // Reads the share link's redirect target without following it and turns it into an https app link.
    suspend fun getRedirectFromRoadUniversalDeeplink(deeplink_url: String): String =
        withContext(Dispatchers.IO) {
            try {
                val connection =
                    (URL(deeplink_url).openConnection() as HttpURLConnection).apply {
                        // Redirects are not followed, so the first response's Location header can
                        // be read directly.
                        instanceFollowRedirects = false
                        // Read timeout in milliseconds.
                        readTimeout = 5000
                        connect()
                    }
                val location = connection.getHeaderField("Location")
                connection.disconnect()
                if (location != null) {
                    val baseUrl = when {
                        location.startsWith("https://beta.news.example") ||
                                location.startsWith("https://m.news.example") ||
                                location.startsWith("https://www.news.example") -> location

                        location.startsWith("http://") -> location.replace(
                            "http://",
                            "https://"
                        )

                        location.startsWith("https://") -> location
                        else -> "https://www.news.example$location"
                    }
                    // The marker is looked for in the raw location, not in baseUrl.
                    return@withContext if (location.contains("?mobileApp=true")) {
                        baseUrl
                    } else {
                        "$baseUrl?mobileApp=true"
                    }
                } else {
                    // With no Location header, the input link is returned unchanged. The same
                    // happens on any exception below.
                    return@withContext deeplink_url
                }
            } catch (e: Exception) {
                Timber.e("Error get redirect share link url %s", e.message)
                return@withContext deeplink_url
            }
        }
    }
}
