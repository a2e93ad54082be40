/*
 * Draws each value from the calling thread's own ThreadLocalRandom; bounds run from inclusive to
 * until exclusive, and from not below until throws IllegalArgumentException.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomBase() {
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
