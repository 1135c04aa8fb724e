/*
 * Watches the device's network through ConnectivityManager and exposes the result as
 * connectionState, next to a retryTrigger that fragments observe. The callback is registered when
 * the view model is built and removed in onCleared, so it lives as long as the view model does;
 * refreshConnectionState seeds the current value on demand.
 */
package torvetro

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.common.SingleLiveEvent
import app.interactors.InternetConnectionInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConnectivityViewModel constructor(
    context: Context,
    private val internetConnectionInteractor: InternetConnectionInteractor
) : BaseViewModel() {

    val retryTrigger = SingleLiveEvent<Boolean>()
    val connectionState = SingleLiveEvent<Boolean>()

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            // ConnectivityManager calls these off the main thread, so each update is launched on
            // Dispatchers.Main in viewModelScope before it touches connectionState.
            override fun onAvailable(network: Network) {
                viewModelScope.launch(Dispatchers.Main) { connectionState.value = true }
            }

            override fun onLost(network: Network) {
                viewModelScope.launch(Dispatchers.Main) { connectionState.value = false }
            }
        }

    override fun onCleared() {
        super.onCleared()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    init {
        registerNetworkCallback()
    }

    private fun registerNetworkCallback() {
        // From API 24 the callback follows whichever network is the system default; older releases
        // fall back to the request built by the interactor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        else connectivityManager.registerNetworkCallback(
            internetConnectionInteractor.networkRequest(),
            networkCallback
        )
    }

    fun triggerRetry() {
        retryTrigger.value = true
    }

    /**
     * Sets the value synchronously, so it must run on the main thread; the fragments call it from
     * onViewCreated.
     */
    fun refreshConnectionState() {
        connectionState.value = internetConnectionInteractor.isConnected()
    }

}
