/*
 * Keeps one optional Android Context and passes it to registered listeners on each attach; a
 * listener added while a context is held receives it immediately.
 */
package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextProvider {
    private val listeners = CopyOnWriteArraySet<ContextListener>()

    @Volatile
    private var context: Context? = null

    fun addListener(listener: ContextListener) {
        this.context?.let { context ->
            listener.onContextAttached(context)
        }
        listeners.add(listener)
    }

    fun clearContext() {
        // Listeners are not notified here; only attachContext calls them.
        this.context = null
    }

    fun attachContext(context: Context) {
        this.context = context
        listeners.forEach {
            it.onContextAttached(context)
        }
    }
}
