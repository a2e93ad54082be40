package fl

import welbefen.database.entity.behavior.BehaviorBaseEntity

/**
 * A repository of one behaviour table of the SDK's Room database, as the behaviour storage saves
 * a measurement through it: prepare, then create the row.
 */
interface MeasurementRepository {
    /** Opens the database for writing. */
    fun prepare()

    /** Stores the entity as a new row; returns its id. */
    fun create(entity: BehaviorBaseEntity): Long
}
