package continuation

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

interface Job : CoroutineContext.Element {
    /**
     * Key used to find this job in a CoroutineContext.
     */
    companion object Key : CoroutineContext.Key<Job> {  }
    /**
     * Returns `true` when this job is active.
     */
    val isActive: Boolean
    /**
     * Cancels this job with the given [cause].
     */
    fun cancel(cause: CancellationException? = null)
    /**
     * Returns `true` when this job was cancelled.
     */
    val isCancelled: Boolean
    /**
     * Returns the [CancellationException] of this job.
     */
    val cancellationException: CancellationException
    /**
     * Starts the job.
     */
    fun start(): Boolean
    /**
     * Registers the given [handler] and returns a handle for it.
     */
    fun invokeImmediate(handler: (cause: Throwable?) -> Unit): DisposableHandle
    /**
     * Registers handler for completion; both flags go to the implementation as given, and the
     * returned handle belongs to the caller.
     */
    fun invokeOnCompletion(
        onCancelling: Boolean,
        invokeImmediately: Boolean,
        handler: (cause: Throwable?) -> Unit
    ): DisposableHandle
    /**
     * Attaches the given [child] to this job and returns its [ChildHandle].
     */
    fun attachChild(child: ChildNode): ChildHandle
}
