package proxy

/** Hears how the access proxy's start went; it may be called off the main thread. */
interface ProxyListener {
    fun onProxyStarted()
    fun onProxyError()
    fun onProxyIdle()
}
