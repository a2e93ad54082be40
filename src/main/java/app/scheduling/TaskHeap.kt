package app.scheduling

import kotlinx.coroutines.N_2
import kotlinx.coroutines.O_2

/**
 * Min-heap ordered by compareTo; each node's b holds its current slot index.
 */
open class TaskHeap {
    @JvmField
    var nodes: Array<N_2?>? = null
    @Volatile
    private var size = 0

    fun add(node: N_2) {
        node.c(this as O_2)
        var array = nodes
        if (array == null) {
            array = arrayOfNulls(4)
            nodes = array
        } else if (size >= array.size) {
            // A full array doubles, so 4 slots become 8 on the fifth add.
            array = array.copyOf(size * 2)
            nodes = array
        }
        val i = size++
        array[i] = node
        node.b = i
        siftUp(i)
    }

    /**
     * index must be in 0 until size. The target is swapped into the last slot, order is restored
     * above that slot, and the node in that slot is detached and returned.
     */
    fun removeAt(index: Int): N_2 {
        val elements = nodes!!
        size--

        var currentIndex = index

        // If not removing the last element
        if (currentIndex < size) {
            // Swap with the last element
            swap(currentIndex, size)

            // Compute parent index
            val parentIndex = (currentIndex - 1) / 2

            // If moved element is smaller than its parent → siftUp
            if (currentIndex > 0 && elements[currentIndex]!!.compareTo(elements[parentIndex]!!) < 0) {
                // A moved element smaller than its new parent can only rise, so sift-down is
                // skipped.
                swap(currentIndex, parentIndex)
                siftUp(parentIndex)
            } else {
                // Otherwise siftDown
                while (true) {
                    // Left child
                    var minIndex = currentIndex * 2 + 1
                    if (minIndex >= size) break

                    // Right child (if exists)
                    val rightIndex = minIndex + 1
                    if (rightIndex < size) {
                        val left = elements[minIndex]!!
                        val right = elements[rightIndex]!!
                        if (right.compareTo(left) < 0) {
                            minIndex = rightIndex
                        }
                    }

                    val current = elements[currentIndex]!!
                    val minNode = elements[minIndex]!!

                    // If current is not greater than the smaller child → stop
                    if (current.compareTo(minNode) <= 0) break

                    // Swap current with smallest child
                    swap(currentIndex, minIndex)
                    currentIndex = minIndex
                }
            }
        }

        // The element we return is always the last node (now detached)
        val removed = elements[size]!!

        // A null owner and b = -1 mark the node as outside any heap.
        removed.c(null)
        removed.b = -1

        elements[size] = null

        return removed
    }

    fun siftUp(i: Int) {
        var k = i
        while (k > 0) {
            val array = nodes!!
            val p = (k - 1) / 2
            // Ties stop the climb. The parent of slot 5 is (5-1)/2 = 2.
            if (array[p]!!.compareTo(array[k]!!) <= 0) break
            swap(k, p)
            k = p
        }
    }

    fun swap(i: Int, j: Int) {
        val array = nodes!!
        val tmp = array[j]
        array[j] = array[i]
        array[i] = tmp
        array[i]!!.b = i
        array[j]!!.b = j
    }
}
