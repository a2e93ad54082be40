package app.sequences

/**
 * A sequence of items that can be walked from its start any number of times.
 */
interface ItemSequence<T> {
    operator fun iterator(): Iterator<T>
}
