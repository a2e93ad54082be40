package dao

/**
 * A data-access object of one table of the SDK's Room database, seen through its entity type.
 */
interface BaseDao<T> {
    /** Stores the entity as a new row; returns the row's id. */
    fun insert(entity: T): Long

    /** Rewrites the row of the entity's id. */
    fun update(entity: T)

    /** Deletes the row of the entity's id. */
    fun delete(entity: T)
}
