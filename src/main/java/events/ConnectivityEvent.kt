package events

/** Posted on the classic bus when the device goes on- or offline. */
class ConnectivityEvent(val isConnected: Boolean)
