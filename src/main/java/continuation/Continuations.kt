/*
 * Creates a ResultContinuation under an optional parent job, and resumes a continuation from a
 * Kotlin Result. A failure is routed to resumeWithException.
 */
package continuation

fun <T: Any?> createContinuation(parent: Job? = null): CancellableContinuation<T> {
    return ResultContinuation<T>(parent)
}

fun <T: Any?> CancellableContinuation<T>.resumeCancellable(result: Result<T>): Boolean {
    val cause = result.exceptionOrNull()
    return if (cause == null) {
        resume(result.getOrThrow())
    } else {
        resumeWithException(cause)
    }
}
