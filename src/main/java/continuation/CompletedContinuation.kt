/*
 * Holds a continuation's final result along with optional cancellation callbacks. dispose runs
 * those callbacks through the owning continuation.
 */
package continuation

import kotlin.coroutines.CoroutineContext

// Completed Continuation
data class CompletedContinuation<R>(
    val result: R,
    val cancelHandler: CancelHandler? = null,
    val onCancellation: ((cause: Throwable?, value: R, context: CoroutineContext) -> Unit)? = null,
    val idempotentResume: Any? = null,
    val cancelCause: Throwable? = null
){
    val isCancelled: Boolean get() = cancelCause != null

    /**
     * Runs cancelHandler first and then onCancellation, skipping either when it is null.
     */
    fun dispose(cont: CancellableContinuationImpl<*>, cause: Throwable?) {
        cancelHandler?.let { cont.callCancelHandler(it, cause) }
        onCancellation?.let { cont.callOnCancellation(it, cause, result as Any?) }
    }
}
