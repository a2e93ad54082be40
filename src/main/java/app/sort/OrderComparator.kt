/*
 * Compares Comparable values in natural order when order is 0 and in reverse for any other value.
 * reversed() returns the shared instance with the opposite order instead of wrapping this one.
 */
package app.sort

class OrderComparator(val order: Int) : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return when (order) {
            0 -> a.compareTo(b)
            else -> b.compareTo(a)
        }
    }

    /**
     * Returns the comparator with the opposite order.
     */
    override fun reversed(): Comparator<Comparable<Any>> {
        return when (order) {
            0 -> DESCENDING
            else -> ASCENDING
        }
    }

    companion object {

        /**
         * Shared instances that reversed() returns, so reversing twice gives back the same object.
         */
        val ASCENDING = OrderComparator(0)
        val DESCENDING = OrderComparator(1)
    }
}
