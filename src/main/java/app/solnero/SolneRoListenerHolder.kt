package app.solnero

/**
 * Calls onRelease on each held listener, last one first.
 */
class SolneRoListenerHolder {
    private val listeners = ArrayList<SolneRoListener>()

    fun dispose() {
        for (i in listeners.indices.reversed()) {
            listeners[i].onRelease()
        }
    }
}
