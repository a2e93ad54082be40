/*
 * Keeps up to maxSize objects in an array used as a stack: size counts filled slots from index 0,
 * acquire takes and clears the top slot or returns null when empty, and release pushes after an
 * identity scan rejects duplicates.
 */
package pool

open class ObjectPool2(maxSize: Int) : Pool {

    var size = 0

    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
    }

    val items  = arrayOfNulls<Any>(maxSize)

    constructor() : this(256)


    override fun acquire(): Any? {
        return if (size > 0) {
            size--
            val item = items[size]
            items[size] = null
            item
        }
        else
            null
    }

    override fun release(instance: Any): Boolean {
        var i = 0
        val count = size
        while (i < count) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
            i++
        }
        if (count < items.size) {
            items[count] = instance
            size = count + 1
            return true
        }

        return false
    }

    /**
     * Unlike release, skips the duplicate scan and drops the object silently when full.
     */
    fun put(listener: v.b_2) {
        val count = size
        if (count < items.size) {
            items[count] = listener
            size = count + 1
        }
    }
}
