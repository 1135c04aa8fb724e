/*
 * Bridges RandomGenerator to a java.util.Random supplied by a subclass, forwarding nextInt2 to its
 * nextInt.
 */
package app.random

import java.util.Random

abstract class RandomProvider : RandomGenerator() {
    override fun nextInt2(bound: Int): Int =
        random.nextInt(bound)

    abstract val random: Random
}
