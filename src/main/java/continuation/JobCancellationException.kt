package continuation

import java.util.concurrent.CancellationException
import kotlin.jvm.Transient

/**
 * Signals that the job was cancelled.
 *
 * @param message detailed message on why cancellation has occurred
 * @param cause the underlying cause of cancellation
 * @param job the job that was cancelled
 */
class JobCancellationException internal constructor(
    message: String,
    cause: Throwable?,
    job: Job?
) : CancellationException(message) {
    /**
     * Set only when given, because initCause can succeed at most once per throwable.
     */
    init { if (cause != null) { initCause(cause) } }
    /**
     * The job that was cancelled, or [NonCancellable] when none was given.
     */
    val job: Job get() = _job?: NonCancellable
    /**
     * Transient keeps the job out of serialized form, so after deserialization job reads as
     * NonCancellable.
     */
    @JvmField
    @Transient
    internal val _job: Job? = job
    override fun equals(other: Any?): Boolean =
        other === this ||
                other is JobCancellationException && other.message == message && other.job == job && other.cause == cause
    /**
     * Uses the same three parts as equals: message, job and cause.
     */
    override fun hashCode(): Int =
        ((message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode()?: 0))
    override fun toString(): String =
        "${super.toString()}; job=$job"
    // No stack trace is recorded for this exception
    override fun fillInStackTrace(): Throwable {
        // With an empty stack trace, creating many of these stays cheap.
        stackTrace = emptyArray()
        return this
    }
}
