package app.select

import kotlin.coroutines.CoroutineContext

/**
 * Contravariant in R, so an instance accepting a wider result type can stand in where a narrower
 * one is expected.
 */
internal interface SelectInstance<in R> {
    /**
     * Returns context of the coroutine that initiated select.
     */
    public val context: CoroutineContext

    /**
     * Tries to atomically select specified [clauseObject] with a given [result] and returns `true`
     * on success. Returns `false` otherwise.
     */
    public fun trySelect(clauseObject: Any, result: Any?): Boolean

    /**
     * Completes the `select` invocation for the selected clause with the specified [internalResult].
     */
    public fun completeSelect(internalResult: Any?)
}
