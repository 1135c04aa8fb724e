package app.interactors

import android.net.NetworkRequest

/** Tells whether the device is online, and which networks the connectivity callbacks watch. */
interface InternetConnectionInteractor {
    fun isConnected(): Boolean
    fun networkRequest(): NetworkRequest
}
