/*
 * Holds one web page fragment's current address and load flags, and turns a failed load into a
 * retry once a network is back. waitForConnection keeps at most one ConnectivityManager callback
 * registered at a time, held in networkCallback. stopWaiting unregisters it, and onCleared calls
 * stopWaiting so no callback stays registered after the view model is cleared.
 */
package webview

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.interactors.InternetConnectionInteractor
import timber.log.Timber

/**
 * State of one WebViewFragment: the page it shows, whether that page has loaded, and the wait for the
 * network after a failed load.
 */
class WebViewModel(
    private val context: Context,
    private val internetConnection: InternetConnectionInteractor
) : ViewModel() {

    val viewEvents = MutableLiveData<ViewEvent>()
    var currentUrl: String = ""
    private var loading = false
    private var loaded = false
    /**
     * The callback registered now, or null when not waiting; onAvailable compares itself against
     * it to ignore callbacks that were replaced or stopped.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * A getter, so the system service is looked up on each use rather than stored.
     */
    private val connectivityManager get() = context.getSystemService(ConnectivityManager::class.java)

    fun setUrl(url: String) {
        currentUrl = url
    }

    fun onLoadStarted() {
        loading = true
        loaded = false
    }

    fun onLoadFinished() {
        loading = false
    }

    fun isLoaded(isLoaded: Boolean) {
        loaded = isLoaded
    }

    fun onExternalLinkOpened() {
        Timber.d("external link opened from $currentUrl")
    }

    /** Runs [onConnected] now when a network is up, else once one comes up (on the main thread, once). */
    fun waitForConnection(url: String, onConnected: () -> Unit) {
        currentUrl = url
        // Drops any earlier wait first, so a second call replaces the first callback rather than
        // adding another, and the earlier onConnected cannot run as well.
        stopWaiting()
        // Already online: the action runs at once, on the caller's thread, and nothing is
        // registered.
        if (internetConnection.isConnected()) {
            onConnected()
            return
        }
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // onAvailable is called off the main thread; the post moves onConnected to the
                // main thread.
                Handler(Looper.getMainLooper()).post {
                    // The wait may have been stopped or replaced between the post and its run, and
                    // several networks may report themselves; only the current callback goes on,
                    // which keeps onConnected to one run.
                    if (networkCallback !== this) return@post
                    stopWaiting()
                    onConnected()
                }
            }
        }
        // Set before registering, so the posted check finds this callback current.
        networkCallback = callback
        connectivityManager.registerNetworkCallback(internetConnection.networkRequest(), callback)
    }

    private fun stopWaiting() {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
    }

    override fun onCleared() {
        stopWaiting()
    }
}
