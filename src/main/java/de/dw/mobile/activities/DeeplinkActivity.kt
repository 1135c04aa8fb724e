/*
 * Receives external deep links, forwards them to the matching screen and then finishes itself.
 * onCreate picks the path. With a stored user token it branches on the host: share-link hosts go
 * to handleShareItemDeeplink and all others to routeIntent. Without a token it waits for the
 * config view model's start state, then routes on success or starts SplashActivity on failure.
 * routeIntent maps the settings host and the article or structure API paths to HomeActivity or
 * DetailActivity extras and falls back to home. Share links are first resolved off the main thread
 * by following Location headers in resolveRedirectUrl, then opened as articles.
 */
package de.dw.mobile.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import de.dw.mobile.core.viewmodel.ConfigViewModel
import de.dw.mobile.utils.AppPreferences
import de.dw.mobile.utils.NetworkUtils
import de.dw.mobile.utils.Tracker
import de.dw.mobile.utils.Util
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bounce all deep link calls from outside here, so the destination
 * app lifecycle is completely initialized.
 */
class DeeplinkActivity : AppCompatActivity() {
    /**
     * Used only to record a push-open event when an article link has a last path segment.
     */
    private val utils: Tracker by inject()
    /**
     * Observed in onCreate only when no user token is stored.
     */
    protected val viewModel: ConfigViewModel by viewModel()
    private val preferences by inject<AppPreferences>()

    /**
     * Builds one intent, starts it and finishes this activity. openHome stays true unless a branch
     * has assigned startIntent, so the lateinit is set before startActivity on every path. For
     * example, an article path whose extracted URL is empty falls through to the home intent.
     */
    private fun routeIntent() {
        lateinit var startIntent: Intent
        val deeplinkUri = intent.data
        var openHome = true

        if (deeplinkUri != null) {
            p.a.a.f("Open Deeplink: $deeplinkUri")

            deeplinkUri.host?.let { host ->
                when {
                    // The host is compared case-insensitively. REORDER_TO_FRONT brings an existing
                    // HomeActivity in the task to the front instead of stacking a new one, and
                    // 4711 is passed under the selected.menu.item extra.
                    host.equals("settings", ignoreCase = true) -> {
                        openHome = false
                        startIntent = Intent(this, HomeActivity::class.java).apply {
                            putExtra("selected.menu.item", 4711)
                            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        }
                    }

                    else -> {
                        // Other hosts are matched by substring on the path; a link without a path,
                        // or with a path matching neither pattern, leaves openHome true.
                        deeplinkUri.path?.let { path ->
                            when {
                                path.contains("api/detail/article") -> {
                                    val url = Util.extractUrl(deeplinkUri)
                                    if (!TextUtils.isEmpty(url)) {
                                        openHome = false
                                        startIntent = Intent(this, DetailActivity::class.java).apply {
                                            putExtra("de.dw.mobile.EXTRAS.DEEPLINK", true)
                                            putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", url)
                                        }
                                    }

                                    // The push event is tracked whenever a last path segment
                                    // exists, whether or not an article URL could be extracted.
                                    val pushId = deeplinkUri.lastPathSegment
                                    pushId?.let {
                                        Tracker.Event.PUSH_NOTIFICATION_OPENED.format(it)
                                    }?.let {
                                        utils.track(it)
                                    }
                                }
                                path.contains("api/list/structure") -> {
                                    val url = Util.extractUrl(deeplinkUri)

                                    if (!TextUtils.isEmpty(url)) {
                                        openHome = false
                                        startIntent = Intent(this, DetailActivity::class.java).apply {
                                            putExtra("de.dw.mobile.EXTRAS.DEEPLINK", true)
                                            putExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL", url)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (openHome) {
            startIntent = Intent(this, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
            }
        }

        startActivity(startIntent)
        finish()
    }

    /**
     * With no URI or no host nothing is started. Offline it opens home at once. Online the lookup
     * runs in lifecycleScope, so it is cancelled if the activity is destroyed before the redirect
     * resolves.
     */
    private fun handleShareItemDeeplink() {
        val deeplinkUri = intent.data

        if (deeplinkUri != null) {
            p.a.a.f("Open Deeplink From ShareItem: $deeplinkUri")

            val host = deeplinkUri.host
            if (host != null) {
                if (NetworkUtils.isConnected(this)) {
                    lifecycleScope.launch {
                        val redirectUri = resolveRedirectUrl(deeplinkUri.toString())
                        // if the redirect url parsed, go to the article activity
                        if (redirectUri != null) {
                            // Util.toUrlString turns the resolved redirect Uri into the string
                            // passed as the article URL.
                            val apiURL = Util.toUrlString(redirectUri)
                            val intent = Intent(this@DeeplinkActivity, DetailActivity::class.java)
                            intent.putExtra("de.dw.mobile.EXTRAS.DEEPLINK", true)
                            intent.putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", apiURL)
                            startActivity(intent)
                            finish()
                        } else {
                            openHome()
                        }
                    }
                } else {
                    openHome()
                }
            }
        }
    }

    private fun openHome() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)

        startActivity(intent)
        finish()
    }

    /**
     * This method tries to get the redirect URL by sending network request in background thread
     *
     * @param url : the URL to get its redirect URL
     */
    suspend fun resolveRedirectUrl(url: String): Uri? = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO with automatic redirects turned off and a five-second read
        // timeout. The first response's Location header is taken. Then, while the current response
        // code is not 301 and fewer than five hops were made, the next Location is requested. Any
        // exception, including URL(null) throwing when a Location header is missing, is logged and
        // yields null. The finally block disconnects whichever connection is current.
        var redirectedUri: Uri? = null
        var conn: HttpURLConnection? = null
        try {
            val url = URL(url)
            conn = url.openConnection() as HttpURLConnection
            conn?.instanceFollowRedirects = false
            conn?.readTimeout = 5000

            conn?.connect()

            var redirect = conn?.getHeaderField("Location")
            var newUrl = URL(redirect)
            var loopCount = 0

            // Example: the first response is a 302 to A, and A answers 301 to B; one hop is made,
            // the loop stops and B is returned. If no 301 ever appears, the loop ends after five
            // hops and the last Location is returned.
            while (conn?.responseCode != HttpURLConnection.HTTP_MOVED_PERM && loopCount < 5) {
                conn?.disconnect()
                conn = newUrl.openConnection() as HttpURLConnection

                conn.readTimeout = 5000
                conn.instanceFollowRedirects = false

                conn.connect()

                redirect = conn.getHeaderField("Location")

                newUrl = URL(redirect)
                loopCount++
            }
            redirectedUri = Uri.parse(redirect)

        } catch (e: Exception) {
            p.a.a.c("Error get redirect share link url %s", e.message)
        } finally {
            conn?.disconnect()
        }
        redirectedUri
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-empty token routes immediately. Otherwise routing waits for the start state, and
        // null emissions are ignored, so the observer keeps waiting.
        if (!TextUtils.isEmpty(preferences.getUserToken())) {
            val deeplinkUri = intent.data
            val host = deeplinkUri?.host
            // Share links are recognised by a substring match on the host; a missing URI or host
            // counts as not a share link.
            val isShare = host?.contains("p.share.example") ?: false
            if (isShare) {
                handleShareItemDeeplink()
                p.a.a.f("Open Deeplink 1")
            } else {
                p.a.a.f("Open Deeplink 2")
                routeIntent()
            }
        } else {
            viewModel.startState().observe(this) { success ->
                if (success != null) {
                    if (success) {
                        routeIntent()
                    } else {
                        SplashActivity.start(this)
                    }
                }
            }
        }
    }

}
