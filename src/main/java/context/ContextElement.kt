/*
 * Acts as a context holding a single element under its own key. fold applies the operation exactly
 * once, and lookup, removal and combination are delegated to NavigationUtils.
 */
package context

import v3.NavigationUtils

abstract class ContextElement(override val key: ContextKey<*>) : ContextElementType {
    override fun <R> fold(initial: R, operation: (R, ContextElementType) -> R): R = operation(initial, this)

    @Suppress("UNCHECKED_CAST")
    override fun <E : ContextElementType> get(key: ContextKey<E>): E? =
        NavigationUtils.elementGet(this,key) as E?

    override fun minusKey(key: ContextKey<*>): CoroutineContext =
        NavigationUtils.elementMinusKey(this, key)

    override fun plus(context: CoroutineContext): CoroutineContext =
        NavigationUtils.elementPlus(this, context)
}
