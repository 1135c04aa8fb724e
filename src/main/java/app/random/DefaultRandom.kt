/*
 * Gives each thread its own lazily created java.util.Random, so callers on different threads never
 * share one instance.
 */
package app.random

import java.util.Random

internal class DefaultRandom : RandomProvider() {

    override val random: Random
        get() = randomHolder.get()

    private val randomHolder = RandomHolder()

    private class RandomHolder : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }
}
