/*
 * Cancellation handler that forwards every invoke to its callback, with no once-only guard.
 */
package continuation

internal class OnCancelHandler(
    val handler: (cause: Throwable?) -> Unit
) : CancelHandlerBase() {
    override fun invoke(cause: Throwable?) { handler(cause) }
    override val isInvokeOnce: Boolean get() = false
}
