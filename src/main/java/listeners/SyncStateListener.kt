package listeners

/** The state of the background sync, as the classic home screen shows it. */
interface SyncStateListener {
    fun onRefreshState()
    fun onStateReset()
}
