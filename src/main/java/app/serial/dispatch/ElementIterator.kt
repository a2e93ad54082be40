/*
 * Walks one of several source kinds through a single mutable iterator, and the integer kind
 * decides how hasNext, next and remove read the source. The shared index field is the cursor for
 * every kind. The descriptor kind counts it down from the element count, while all other kinds
 * count it up from zero. Kinds 3 to 6 hand back primitive array elements as their unsigned
 * counterparts, and only the view-group kind supports remove.
 */
package app.serial.dispatch

import android.widget.LinearLayout
import app.collections.IndexedIntSource
import kotlinx.serialization.descriptors.SerialDescriptor as SerialDescriptorBuilder
import java.util.NoSuchElementException

// kind selects the type of source being iterated
open class ElementIterator(
    val source: Any?,
    val kind: Int
) : MutableIterator<Any?> {

    /**
     * Cursor position. It starts at zero from the primary constructor, so the descriptor
     * constructor must overwrite it, or kind 0 would report no elements at all.
     */
    var index: Int = 0

    constructor(array: Array<Any?>) : this(source = array, kind = 2)

    constructor(descriptor: SerialDescriptorBuilder) : this(source = descriptor, kind = 0) {
        // Descriptor elements are counted down from the element count
        index = descriptor.elementsCount
    }

    final override fun hasNext(): Boolean = when (kind) {
        0 -> {
            index > 0
        }
        1 -> index < (source as LinearLayout).childCount
        2 -> index < (source as Array<*>).size
        3 -> index < (source as ByteArray).size
        4 -> index < (source as IntArray).size
        5 -> index < (source as LongArray).size
        6 -> index < (source as ShortArray).size
        7 -> index < (source as AbstractList<*>).size
        else -> index < (source as IndexedIntSource).size()
    }

    final override fun next(): Any? {
        when (kind) {
            0 -> {
                val descriptor = source as SerialDescriptorBuilder
                // Turns the countdown into a forward position. With 3 elements, index values 3, 2
                // and 1 yield descriptors 0, 1 and 2, and index 0 then makes hasNext false.
                val actualIndex = descriptor.elementsCount - index
                index--
                return descriptor.getElementDescriptor(actualIndex)
            }
            1 -> {
                val childView = (source as LinearLayout).getChildAt(index++)
                // getChildAt returns null past the last child, and that null becomes an exception
                // rather than a null element.
                return childView ?: throw IndexOutOfBoundsException()
            }
            2 -> {
                return try {
                    (source as Array<*>)[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // Undoes the post-increment so a failed call leaves the cursor where it was.
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
            3 -> {
                val byteArr = source as ByteArray
                if (index >= byteArr.size) {
                    throw NoSuchElementException(index.toString())
                }
                index += 1
                // The byte is reinterpreted as unsigned, so a stored -1 comes back as 255.
                return byteArr[index - 1].toUByte()
            }
            4 -> {
                val intArr = source as IntArray
                if (index >= intArr.size) {
                    throw NoSuchElementException(index.toString())
                }
                index += 1
                return intArr[index - 1].toUInt()
            }
            5 -> {
                val longArr = source as LongArray
                if (index >= longArr.size) {
                    throw NoSuchElementException(index.toString())
                }
                index += 1
                return longArr[index - 1].toULong()
            }
            6 -> {
                val shortArr = source as ShortArray
                if (index >= shortArr.size) {
                    throw NoSuchElementException(index.toString())
                }
                index += 1
                return shortArr[index - 1].toUShort()
            }
            7 -> {
                // Checks bounds first so an exhausted list always ends with
                // NoSuchElementException, whatever get would do past the end.
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                return (source as AbstractList<*>).get(index++)
            }
            else -> {
                return (source as IndexedIntSource).get(index++)
            }
        }
    }

    final override fun remove() {
        when (kind) {
            1 -> {
                (source as LinearLayout).removeViewAt(--index)
            }
            else -> {
                throw UnsupportedOperationException("Operation is not supported for read-only collection")
            }
        }
    }
}
