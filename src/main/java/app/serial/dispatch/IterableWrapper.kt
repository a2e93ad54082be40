/*
 * Adapts a source to Iterable by building a new iterator on each iterator() call, chosen by kind.
 * The choices are descriptor elements, an item sequence or an array. Any other kind invokes a
 * function afresh to supply an iterator, which IteratorAdapter wraps.
 */
package app.serial.dispatch

import app.descriptors.SerialDescriptorBuilder
import app.sequences.IteratorAdapter
import app.sequences.ItemSequence

class IterableWrapper(
    val source: Any?,
    val kind: Int
) : Iterable<Any?> {

    override fun iterator(): Iterator<Any?> {
        return when (kind) {
            0 -> ElementIterator(source as SerialDescriptorBuilder)
            1 -> (source as ItemSequence).iterator()
            2 -> (source as Array<*>).iterator()
            else -> IteratorAdapter((source as Function0<*>).invoke() as Iterator<*>)
        }
    }
}
