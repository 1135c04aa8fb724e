/*
 * Suspends until a j_2 yields an outcome. When m() is true, the outcome is read right away without
 * suspending. Otherwise a callback given to b resumes the coroutine. Both paths check in the same
 * order: an exception from i() comes first, then l(), then the value from j().
 */
package app.tasks

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import o4.a_2
import o4.e_2
import o4.j_2

/**
 * Same as awaitWithToken with a null a_2 argument.
 */
suspend fun <T> j_2<T>.await(): T = awaitWithToken(null)

suspend fun <T> j_2<T>.awaitWithToken(
    cancellationTokenSource: a_2?
): T =
    if (m()) {
        val exception = i()
        when {
            exception != null -> throw exception
            // Checked only after i() returned null, so a stored exception takes priority over l();
            // the message embeds the receiver's toString().
            l() -> throw CancellationException("Task $this was cancelled normally.")
            else -> j()
        }
    } else {
        // The callback is handed to b together with DirectExecutor, which runs any command inline
        // on the thread that submits it.
        suspendCancellableCoroutine { continuation ->
            b(
                DirectExecutor,
                e_2<T> { task ->
                    val exception = task.i()
                    // Follows the same order as the synchronous branch: the exception resumes with
                    // failure, l() cancels the continuation, and otherwise j() supplies the value.
                    if (exception == null) {
                        if (task.l()) continuation.cancel() else continuation.resume(task.j())
                    } else {
                        continuation.resumeWithException(exception)
                    }
                },
            )
        }
    }
