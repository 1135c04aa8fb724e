/*
 * Stateless checks of connectivity through ConnectivityManager, and of whether a string parses as
 * an http or https URL.
 */
package app.common

import android.content.Context
import android.net.ConnectivityManager
import java.net.MalformedURLException
import java.net.URL

object NetworkUtils {

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Checks only that an active network exists, not its type or connection state.
        return connectivityManager.activeNetworkInfo != null
    }

    /** True when the active network is Wi-Fi, for downloads limited to Wi-Fi. */
    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }

    fun isHttpUrl(urlString: String): Boolean {
        return try {
            val url = URL(urlString)
            url.protocol == "http" || url.protocol == "https"
        } catch (e: MalformedURLException) {
            // Strings that URL cannot parse, such as ones without a protocol, give false.
            false
        }
    }

}
