/*
 * Copies a collection into an Object array as Java's toArray does, tolerating an iterator that
 * yields fewer or more elements than size reported. a returns the shared empty array or an
 * exact-length array. b reuses the caller's array when it is large enough and otherwise allocates
 * one of the same component type. Both grow the buffer by about half when the iterator outruns it,
 * and trim when the iterator stops early.
 */
package kotlin.jvm.internal

object e_2 {
    @JvmField
    val a = arrayOfNulls<Any>(0)

    @JvmStatic
    fun a(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return a

        val iterator = collection.iterator()
        if (!iterator.hasNext()) return a

        var result = arrayOfNulls<Any>(size)
        var i = 0
        while (true) {
            val i2 = i + 1
            result[i] = iterator.next()
            if (i2 >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                // Growth is by about 1.5 times: with 4 filled, (4*3+1) ushr 1 gives 6.
                val newSizeCandidate = (i2 * 3 + 1) ushr 1
                // If the multiplication overflowed, the candidate is not larger, so the size jumps
                // to 2147483645. At or past that limit, OutOfMemoryError is thrown.
                val newSize = if (newSizeCandidate > i2) newSizeCandidate else 2147483645

                if (newSize <= i2) {
                    throw OutOfMemoryError()
                }
                result = result.copyOf(newSize)
            } else {
                if (!iterator.hasNext()) {
                    // The iterator ended before size was reached, so only the filled slots are
                    // returned.
                    val trimmed = result.copyOf(i2)
                    return trimmed
                }
            }
            i = i2
        }
    }

    @JvmStatic
    fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            // As with toArray, a null at index 0 marks the end of the data for a reused array.
            if (array.size > 0) {
                array[0] = null
                return array
            }
            return array
        }

        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.size > 0) {
                array[0] = null
            }
            return array
        }

        val result = if (size <= array.size) {
            array
        } else {
            val arrayType = array.javaClass.componentType
            @Suppress("UNCHECKED_CAST")
            java.lang.reflect.Array.newInstance(arrayType, size) as Array<Any?>
        }

        var i = 0
        var current = result

        while (true) {
            val i2 = i + 1
            current[i] = iterator.next()
            if (i2 >= current.size) {
                if (!iterator.hasNext()) {
                    return current
                }

                val newSizeCandidate = (i2 * 3 + 1) ushr 1
                val newSize = if (newSizeCandidate > i2) newSizeCandidate else 2147483645

                if (newSize <= i2) {
                    throw OutOfMemoryError()
                }
                current = current.copyOf(newSize)
            } else {
                if (!iterator.hasNext()) {
                    // The caller's array keeps its length, and the null after the last element
                    // marks where the data ends.
                    if (current === array) {
                        array[i2] = null
                        return array
                    }
                    val trimmed = current.copyOf(i2)
                    return trimmed
                }
            }
            i = i2
        }
    }
}
