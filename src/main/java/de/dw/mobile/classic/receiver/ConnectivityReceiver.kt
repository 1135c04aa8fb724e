package de.dw.mobile.classic.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.common.NetworkUtils
import de.dw.mobile.classic.data.BusProvider
import events.ConnectivityEvent

/** Posts a ConnectivityEvent on the classic bus whenever the network state changes. */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        BusProvider.getBus().post(ConnectivityEvent(NetworkUtils.isNetworkAvailable(context)))
    }

    companion object {
        @JvmStatic
        fun create() = ConnectivityReceiver()
    }
}
