/*
 * Supplies the real wall-clock time to TimeProvider users such as AppRatingManager.
 */
package app.common

class SystemTimeProvider : TimeProvider {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}
