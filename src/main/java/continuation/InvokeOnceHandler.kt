/*
 * Wraps a cancellation callback so it runs at most once, even if invoke is called repeatedly or
 * from several threads.
 */
package continuation

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class InvokeOnceHandler(
    val handler: (cause: Throwable?) -> Unit
) : CancelHandlerBase() {
    override val isInvokeOnce: Boolean get() = true
    @Volatile
    private var `_invoked$volatile`: Int = 0 // atomic
    override fun invoke(cause: Throwable?) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) handler(cause)
    }
    /**
     * The updater finds the field by its exact name, so renaming that field breaks class
     * initialization.
     */
    companion object { val invokedUpdater: AtomicIntegerFieldUpdater<InvokeOnceHandler> = AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler::class.java, "_invoked\$volatile")  }
}
