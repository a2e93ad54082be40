package app.viewmodel

/**
 * Instances are equal when their extras maps hold equal entries, whatever the subclass.
 */
abstract class CreationExtras {
    /**
     * Insertion order is kept, so toString lists entries in the order added.
     */
    internal val extras: LinkedHashMap<Key<*>, Any?> = LinkedHashMap()
    abstract operator fun <T : Any> get(key: Key<T>): T?

    final override fun equals(other: Any?): Boolean =
        other is CreationExtras && extras == other.extras

    final override fun hashCode(): Int = extras.hashCode()

    final override fun toString(): String = "CreationExtras(extras=$extras)"

    /** The key of one extra; the type parameter is the type of its value. */
    interface Key<T>

    /** Extras with no entries. */
    object Empty : CreationExtras() {
        override fun <T : Any> get(key: Key<T>): T? = null
    }
}
