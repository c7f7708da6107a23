/*
 * Provides a serializable Random subclass whose every method forwards to Random.Default, so an
 * instance holds no state of its own and all instances share one generator.
 */
package random

import java.io.Serializable
import kotlin.random.Random

// Shared instance that every call below delegates to
private val defaultRandom: Random = Random.Default

/**
 * Has no fields, so no instance data needs saving; writeReplace hands Random.Default to the
 * serializer instead, and reading the stream back yields what Random.Default deserializes to, not
 * a DefaultRandom.
 */
class DefaultRandom : Random(), Serializable {

    override fun nextBits(bitCount: Int) = defaultRandom.nextBits(bitCount)

    override fun nextBoolean() = defaultRandom.nextBoolean()

    override fun nextBytes(array: ByteArray) = defaultRandom.nextBytes(array)

    override fun nextBytes(size: Int) = defaultRandom.nextBytes(size)

    override fun nextDouble() = defaultRandom.nextDouble()

    override fun nextDouble(until: Double) = defaultRandom.nextDouble(until)

    override fun nextDouble(from: Double, until: Double) =
        defaultRandom.nextDouble(from, until)

    override fun nextFloat() = defaultRandom.nextFloat()

    override fun nextInt() = defaultRandom.nextInt()

    override fun nextInt(until: Int) = defaultRandom.nextInt(until)

    override fun nextInt(from: Int, until: Int) = defaultRandom.nextInt(from, until)

    override fun nextLong() = defaultRandom.nextLong()

    override fun nextLong(until: Long) = defaultRandom.nextLong(until)

    override fun nextLong(from: Long, until: Long) = defaultRandom.nextLong(from, until)

    /**
     * Fills the array from fromIndex inclusive to toIndex exclusive and returns that same array;
     * any index checks are done by the delegate.
     */
    override fun nextBytes(array: ByteArray, fromIndex: Int, toIndex: Int): ByteArray =
        defaultRandom.nextBytes(array, fromIndex, toIndex)

    // Serialized in place of the shared default instance
    private fun writeReplace(): Any = Random.Default
}
