package app.random

import java.util.Random

/**
 * The base of the platform random sources (in no file; only the members that
 * `ThreadLocalRandomSource` overrides): a range draw for each type and the backing generator.
 */
abstract class RandomBase {
    abstract fun nextInt(from: Int, until: Int): Int
    abstract fun nextLong(from: Long, until: Long): Long
    abstract fun getRandom(): Random
}
