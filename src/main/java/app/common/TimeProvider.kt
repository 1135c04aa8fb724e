/*
 * Source of the current time in milliseconds, injected into AppRatingManager.
 */
package app.common

interface TimeProvider {
    fun currentTimeMillis(): Long
}
