/*
 * An immutable lower and upper bound of one type, with value equality.
 */
package app.typeinference

data class ApproximationBounds<T>(
        val lower: T,
        val upper: T
)
