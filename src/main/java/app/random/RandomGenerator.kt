/*
 * Defines the bounded-int generator contract and a shared companion singleton that forwards every
 * call to a generator chosen by RandomGeneratorFactory. The companion is Serializable, but it
 * writes a holder object in its place. On read, that holder resolves back to the companion, so
 * deserializing never produces a second Default instance.
 */
package app.random

import app.platform.RandomGeneratorFactory
import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable

abstract class RandomGenerator {

    abstract fun nextInt2(bound: Int): Int

    companion object Default : RandomGenerator(), Serializable {
        private val defaultGenerator: RandomGenerator = RandomGeneratorFactory.default()

        override fun nextInt2(bound: Int): Int = defaultGenerator.nextInt2(bound)

        /**
         * Stream data claiming to be the companion itself is rejected, so the holder path is the
         * only way it can be read back.
         */
        private fun readObject(input: ObjectInputStream) {
            throw InvalidObjectException("Deserialization is supported via proxy only")
        }

        // Serialized through a proxy that resolves back to this shared instance.
        private fun writeReplace(): Any {
            return SerializedDefaultHolder.instance
        }

        private class SerializedDefaultHolder : Serializable {

            private fun readResolve(): Any {
                return Default
            }

            companion object {
                private const val serialVersionUID = 0L

                val instance = SerializedDefaultHolder()
            }
        }
    }
}
