/*
 * A continuation backed by JobSupportBase. resume passes the value to makeCompleting, and
 * resumeWithException wraps the exception in ExceptionalCompletion first. Both return
 * makeCompleting's Boolean, while await and result read the stored completion back as T.
 */
package continuation

internal class ResultContinuation<T: Any?>(
    parent: Job?
) : JobSupportBase(active = true), CancellableContinuation<T> {
    init {
        initParentJob(parent)
    }
    suspend override fun await(): T {
        return awaitInternal() as T
    }
    override val isResumable: Boolean get() = true
    override fun resume(value: T): Boolean {
        return makeCompleting(value)
    }
    override fun resumeWithException(exception: Throwable): Boolean {
        return makeCompleting(ExceptionalCompletion(exception))
    }
    override val result: T get() = getCompletedInternal() as T
}
