package dao

/**
 * A table of the SDK's Room database seen as a list of entities: each entity one row, keyed by its
 * id (0 until inserted).
 */
interface BaseDao<T> {
    /** Inserts the entity as a new row and returns the row's id. */
    fun insert(entity: T): Long

    fun update(entity: T)

    fun delete(entity: T)

    /** All rows, oldest first. */
    fun getAll(): List<T>

    fun count(): Int

    /** The newest row, or null when the table is empty. */
    fun getLast(): T?
}
