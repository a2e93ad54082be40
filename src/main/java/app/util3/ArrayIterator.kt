/*
 * Adapts an Array<Any> to Iterator<Any> by delegating to its own iterator.
 */
package app.util3

class ArrayIterator(array: Array<Any>) : Iterator<Any> {
    private val iterator = array.iterator()
    override fun hasNext(): Boolean = iterator.hasNext()
    override fun next(): Any {
        return iterator.next()
    }
}
