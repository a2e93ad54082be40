/*
 * Extras whose map starts as a copy of another's entries.
 */
package app.viewmodel

class MutableCreationExtras(
    initialExtras: CreationExtras = Empty
) : CreationExtras() {

    init {
        // The new map is separate, so later puts here leave the source's map untouched.
        extras.putAll(initialExtras.extras)
    }

    /**
     * The cast is unchecked, so a value of the wrong type fails only where the caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun <T : Any> get(key: Key<T>): T? = extras[key] as T?
}
