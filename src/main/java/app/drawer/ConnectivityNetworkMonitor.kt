/*
 * Wraps Android's ConnectivityManager so callers just pass two lambdas, one run when a network
 * becomes available and one run when it is lost. registerCallback wraps the lambdas in a private
 * NetworkCallback subclass, registers it and returns it. The caller must keep that object and
 * later hand the same instance to unregisterCallback. On API 24 (N) and later it follows the
 * system default network; on older versions it registers against the request supplied by
 * InternetConnectionInteractor.
 */
package app.drawer

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import app.interactors.InternetConnectionInteractor

class ConnectivityNetworkMonitor(private val context: Context, private val internetConnectionInteractor: InternetConnectionInteractor) : NetworkMonitor {
    override fun registerCallback(onAvailable: () -> Unit, onLost: () -> Unit): ConnectivityManager.NetworkCallback {
        val connectivityCallback = ConnectivityCallback(onAvailable, onLost)
        registerNetworkCallback(context, connectivityCallback)
        // The returned instance is the only handle for unregistering; if it is dropped, the
        // callback stays registered with the system.
        return connectivityCallback
    }

    override fun unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.unregisterNetworkCallback(networkCallback)
    }

    private fun registerNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cm.registerDefaultNetworkCallback(networkCallback)
        } else {
            val request = internetConnectionInteractor.networkRequest()
            cm.registerNetworkCallback(
                request,
                networkCallback
            )
        }
    }

    private class ConnectivityCallback(
        private val availableCallback: () -> Unit,
        private val lostCallback: () -> Unit,
    ) : ConnectivityManager.NetworkCallback() {

        /**
         * Without a handler, ConnectivityManager calls these methods on its own thread, not the
         * main thread, so the lambdas must be able to run there.
         */
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            availableCallback()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            lostCallback()
        }

    }
}
