/*
 * Register returns the handle that unregisterCallback later takes back to stop notifications.
 */
package app.drawer

import android.net.ConnectivityManager

interface NetworkMonitor {
    fun registerCallback(onAvailable: () -> Unit, onLost: () -> Unit): ConnectivityManager.NetworkCallback
    fun unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback)
}
