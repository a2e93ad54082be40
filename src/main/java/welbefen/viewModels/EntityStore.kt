package welbefen.viewModels

import welbefen.database.entity.WeFiBaseEntity

/**
 * A view model's entities: one list, changed in place. value, get() and items() all hand out that
 * list itself (not a copy); iterating the store iterates it.
 */
class EntityStore<T : WeFiBaseEntity> : Iterable<T> {
    val value: MutableList<T> = mutableListOf()

    fun get(): MutableList<T> = value

    fun items(): MutableList<T> = value

    fun isEmpty(): Boolean = value.isEmpty()

    override fun iterator(): Iterator<T> = value.iterator()
}
