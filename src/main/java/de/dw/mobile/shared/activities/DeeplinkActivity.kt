/*
 * Routes an incoming deeplink or push-notification launch to the right screen, then removes
 * itself. onCreate picks a path. Without a saved language, it waits on the launch view model's
 * logout status. With a push payload, it resolves the notification's link through one unfollowed
 * redirect and adds campaign query parameters. Otherwise it dispatches by the intent URI's host to
 * a share-link handler, a site-link handler or the generic URI mapper. Network lookups run on the
 * IO dispatcher inside lifecycleScope. Coroutine paths set finishOnResume so the activity closes
 * the next time it resumes, while openDeeplinkIntent finishes directly.
 */
package de.dw.mobile.shared.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import common.NetworkUtils
import common.Preferences
import core.ActivityTracker
import core.AppConfig
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.activities.WebViewActivity
import de.dw.mobile.classic.data.notification.Notification
import de.dw.mobile.classic.gson.GsonUtils
import events.AnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import tracking.AnalyticsTracker
import viewmodel.LaunchViewModel
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeeplinkActivity : AppCompatActivity() {

    private val launchViewModel: LaunchViewModel by viewModel()

    /**
     * Set after a coroutine has started the next screen; onResume reads it and finishes the
     * activity once it is shown again.
     */
    private var finishOnResume = false

    private val analyticsTracker: AnalyticsTracker by inject()
    private val userSettings: Preferences by inject()
    private val appConfig: AppConfig by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An empty selected language sends every launch through the logout-status branch below,
        // ignoring both payload and URI.
        if (!TextUtils.isEmpty(userSettings.getSelectedLanguage())) {
            if (intent.extras?.get("payload") != null) {
                if (appConfig.getCurrentLanguage().isLive) {
                    val payload = intent.extras?.get("payload").toString()
                    // The payload extra is turned into a string and parsed as a Notification; its
                    // universal_deeplink is the link resolved next.
                    val notification = GsonUtils.gson.fromJson(payload, Notification::class.java)
                    lifecycleScope.launch {
                        val redirectURL = fetchRoadRedirect(notification.universal_deeplink.toString())
                        // fetchRoadRedirect returns an empty string on any failure, so an empty
                        // result falls back to mapping the intent URI itself.
                        if (redirectURL.isEmpty()) {
                            openDeeplinkIntent()
                            return@launch
                        }
                        // An eight-digit year, month and day stamp in the default locale, used as
                        // the at_number value.
                        val currentDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(System.currentTimeMillis()))
                        // URLEncoder form-encodes the message, turning spaces into plus signs and
                        // reserved characters into percent escapes, so it stays one query value.
                        val encodedText = withContext(Dispatchers.IO) {
                            URLEncoder.encode(notification.message, "UTF-8")
                        }
                        // The parameters start with an ampersand because a non-empty result from
                        // fetchRoadRedirect always contains the mobileApp query and so already has
                        // a query string.
                        val pushLink = StringBuilder()
                        pushLink.append(redirectURL)
                            .append("&at_medium=PushNotification&at_dw_language=")
                            .append(appConfig.getCurrentLanguage().languageCode)
                            .append("&at_number=$currentDate")
                            .append("&at_campaign=")
                            .append(encodedText)

                        // The splash screen receives the tagged link, and the flag makes this
                        // activity finish when it next resumes.
                        SplashActivity.startDeeplink(this@DeeplinkActivity, true, pushLink.toString())
                        finishOnResume = true
                    }
                } else {
                    openDeeplinkIntent()
                }
            } else {
                // Without a payload, the host of the intent URI chooses the handler. The subdomain
                // is checked first because any host matching it would also match the broader
                // domain check below.
                val deeplinkData = intent.data
                val host = deeplinkData?.host
                if (host != null && matchesDomain(host, "p.dw.com")) {
                    handleShareItemDeeplink()
                    Timber.i("Open Deeplink 1")
                } else if (host != null && matchesDomain(host, "dw.com")) {
                    handleRoadDeeplink()
                } else {
                    Timber.i("Open Deeplink 2")
                    openDeeplinkIntent()
                }

            }
        } else {
            // Null status values are skipped; a non-null value chooses between the deeplink mapper
            // and the main start screen.
            launchViewModel.logoutStatus.observe(this) { isLoggedOut ->
                isLoggedOut?.let {
                    if (isLoggedOut) {
                        openDeeplinkIntent()
                    } else {
                        SplashActivity.startMain(this)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The flag is reset before finishing so it acts only once.
        if (finishOnResume) {
            finishOnResume = false
            finish()
        }
    }

    /**
     * Maps the intent URI to an explicit screen, defaulting to HomeActivity, and unlike the
     * coroutine paths it finishes immediately after starting it.
     */
    private fun openDeeplinkIntent() {

        val deeplinkData = intent.data
        // startIntent stays unassigned until a branch picks a target. Every branch that leaves
        // prepareIntent false assigns it, and the fallback below covers all the others.
        lateinit var startIntent: Intent
        var prepareIntent = true
        if (deeplinkData != null) {
            Timber.i("Open Deeplink: $deeplinkData")
            // Track the opened URI
            analyticsTracker.track(AnalyticsEvent.OpenUri(deeplinkData.toString()))
            val host = deeplinkData.host

            if (host != null) {
                if (host.equals("settings", ignoreCase = true)) {
                    prepareIntent = false
                    startIntent = Intent(this@DeeplinkActivity, HomeActivity::class.java)
                    // The extra value selects a menu item on HomeActivity; REORDER_TO_FRONT brings
                    // an existing instance forward instead of stacking a new one.
                    startIntent.putExtra("selected.menu.item", 4711)
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                } else {
                    val path = deeplinkData.path
                    if (path != null) {

                        if (path.contains("api/detail/article")) {
                            prepareIntent = false
                            // The child URL comes from ActivityTracker.getDeeplinkUrl; an empty
                            // result restores the HomeActivity fallback.
                            val childUrl = ActivityTracker.getDeeplinkUrl(deeplinkData)
                            if (TextUtils.isEmpty(childUrl)) {
                                prepareIntent = true
                            } else {
                                startIntent = Intent(this@DeeplinkActivity, DetailActivity::class.java)
                                startIntent.putExtra("de.dw.mobile.EXTRAS.DEEPLINK", true)
                                startIntent.putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", childUrl)
                            }
                        } else if (path.contains("api/list/structure")) {
                            prepareIntent = false
                            val childUrl = ActivityTracker.getDeeplinkUrl(deeplinkData)
                            if (TextUtils.isEmpty(childUrl)) {
                                prepareIntent = true
                            } else {
                                startIntent = Intent(this@DeeplinkActivity, DetailActivity::class.java)
                                startIntent.putExtra("de.dw.mobile.EXTRAS.DEEPLINK", true)
                                startIntent.putExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL", childUrl)
                            }
                        }
                    }
                }
            }
        }


        // Reached for a missing URI, host or path, for an unrecognized path, or for an empty child
        // URL.
        if (prepareIntent) {
            startIntent = Intent(this, HomeActivity::class.java)
            startIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
        }
        startActivity(startIntent)
        finish()
    }

    /**
     * Handles a site link. Offline, it opens home. Online, it checks whether the first path
     * segment names a live language, then routes by that result and by the road-context
     * preference.
     */
    private fun handleRoadDeeplink() {

        val preferences: Preferences = KoinJavaComponent.get(Preferences::class.java)
        val deeplinkData = intent.data
        if (deeplinkData != null) {
            Timber.i("Open Deeplink for Road Context: $deeplinkData")
            // Track the opened URI
            analyticsTracker.track(AnalyticsEvent.OpenUri(deeplinkData.toString()))
            val host = deeplinkData.host
            if (host != null) {
                if (NetworkUtils.isOnline(this)) {
                    lifecycleScope.launch {
                        val pathSegments = deeplinkData.pathSegments

                        var foundRadio = false
                        if (!pathSegments.isEmpty()) {
                            val languages = preferences.getLanguages()
                            languages?.let {
                                for (language in languages) {
                                    language?.let {

                                        // This is a substring test: with a live language whose
                                        // code is de, a first segment de, or any first segment
                                        // containing those letters, sets foundRadio.
                                        if (pathSegments[0].contains(language.languageCode) && language.isLive)
                                            foundRadio = true
                                    }
                                }
                            }

                        }

                        // There are four outcomes. A live-language link goes to the splash screen
                        // with road context, or to a web view with the mobileApp query added
                        // without it. Other links open in a web view with road context, or as an
                        // article in DetailActivity without it.
                        if (foundRadio) {
                            if (preferences.isRoadContextEnabled()) {
                                SplashActivity.startDeeplink(this@DeeplinkActivity, true, deeplinkData.toString())
                            } else {
                                val pushLink = deeplinkData.toString() + "?mobileApp=true"
                                WebViewActivity.start(this@DeeplinkActivity, pushLink, true)
                            }
                        } else if (preferences.isRoadContextEnabled()) {
                            WebViewActivity.start(this@DeeplinkActivity, deeplinkData.toString(), true)
                        } else {
                            val url = ActivityTracker.getArticleUrl(deeplinkData)
                            val startIntent = Intent(this@DeeplinkActivity, DetailActivity::class.java)
                            startIntent.putExtra("de.dw.mobile.EXTRAS.DEEPLINK", true)
                            startIntent.putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", url)
                            startActivity(startIntent)
                        }
                        // Set after whichever screen was started, so the activity closes when it
                        // next resumes.
                        finishOnResume = true
                    }
                } else {
                    openHomeScreen()
                }
            }
        }
    }

    /**
     * Resolves a share link to its final location. On success it opens the result as an article;
     * on a null result, or when offline, it opens the home screen.
     */
    private fun handleShareItemDeeplink() {
        val deeplinkData = intent.data
        if (deeplinkData != null) {
            Timber.i("Open Deeplink From ShareItem: $deeplinkData")
            // Track the opened URI
            analyticsTracker.track(AnalyticsEvent.OpenUri(deeplinkData.toString()))
            val host = deeplinkData.host
            if (host != null) {
                if (NetworkUtils.isOnline(this)) {
                    lifecycleScope.launch {
                        // fetchPermalinkRedirect runs on the IO dispatcher, and a null result
                        // sends the run block to openHomeScreen.
                        val redirectUrl = fetchPermalinkRedirect(deeplinkData.toString())
                        redirectUrl?.let {
                            val url = ActivityTracker.getArticleUrl(redirectUrl)
                            val startIntent = Intent(this@DeeplinkActivity, DetailActivity::class.java)
                            startIntent.putExtra("de.dw.mobile.EXTRAS.DEEPLINK", true)
                            startIntent.putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", url)
                            startActivity(startIntent)
                            finishOnResume = true
                        } ?: run {
                            openHomeScreen()
                        }
                    }
                } else {
                    openHomeScreen()
                }
            }
        }
    }

    /**
     * Requests the link with automatic redirects disabled and reads its Location header. It then
     * keeps requesting each new Location while the response code is not 301, making at most five
     * more requests. The result is the last Location header parsed as a Uri. A missing header
     * makes URL(null) throw, and any exception, including a malformed link or a timeout, returns
     * null.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun fetchPermalinkRedirect(link: String?): Uri? {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(link)
                var urlConnection =
                    url.openConnection() as HttpURLConnection
                urlConnection.instanceFollowRedirects = false
                urlConnection.readTimeout = 5000
                urlConnection.connect()
                var redirectLocation = urlConnection.getHeaderField("Location")
                var location = URL(redirectLocation)

                var count = 0
                // For example, if the first response is 302 and the second 301, the loop runs once
                // and the second response's Location is returned.
                while (urlConnection.responseCode != HttpURLConnection.HTTP_MOVED_PERM && count < 5) {
                    urlConnection.disconnect() // Kill the previous connection.
                    urlConnection = location.openConnection() as HttpURLConnection
                    urlConnection.readTimeout = 5000
                    urlConnection.instanceFollowRedirects = false
                    urlConnection.connect()
                    redirectLocation = urlConnection.getHeaderField("Location")
                    location = URL(redirectLocation)
                    ++count
                }

                Uri.parse(redirectLocation)
            } catch (exc: Exception) {
                Timber.e("Error get redirect share link url %s", exc.message)
                null
            }
        }
    }

    /**
     * Makes one request without following redirects and returns its Location header, made absolute
     * and given the mobileApp query. Any failure, including a missing header that can't be
     * assigned to the String, leaves the result empty, which callers treat as no redirect. The
     * connection is closed in finally on every path.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun fetchRoadRedirect(link: String): String {
        return withContext(Dispatchers.IO) {
            var redirectUrl = ""
            var con: java.net.HttpURLConnection? = null
            try {
                val url = URL(link)
                con = url.openConnection() as java.net.HttpURLConnection
                con.instanceFollowRedirects = false
                con.readTimeout = 5000
                con.connect()
                redirectUrl = con.getHeaderField("Location")

                if (!redirectUrl.startsWith("https://beta.dw.com") && !redirectUrl.startsWith("https://m.dw.com") && !redirectUrl.startsWith(
                        "https://www.dw.com"
                    )
                ) {
                    // A Location that doesn't start with one of the three accepted origins is
                    // treated as a path: for example, /en/news becomes the main origin followed by
                    // /en/news.
                    redirectUrl = "https://www.dw.com$redirectUrl"
                }

                // The query is appended only when absent, so a Location already carrying it keeps
                // a single copy.
                if (!redirectUrl.contains("?mobileApp=true")) {
                    redirectUrl += "?mobileApp=true"
                }

            } catch (exc: Exception) {
                Timber.e("Error get redirect share link url %s", exc.message)
            } finally {
                con?.disconnect()
            }

            redirectUrl
        }
    }

    /**
     * True for the exact domain or any subdomain. The leading dot means a.example.com matches
     * example.com but badexample.com doesn't.
     */
    private fun matchesDomain(host: String, domain: String): Boolean =
        host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)

    /**
     * Opens home with TASK_ON_HOME and leaves finishing to onResume, like the coroutine paths.
     */
    private fun openHomeScreen() {
        val startIntent = Intent(this, HomeActivity::class.java)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
        startActivity(startIntent)
        finishOnResume = true
    }
}
