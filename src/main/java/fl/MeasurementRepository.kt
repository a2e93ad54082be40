package fl

import welbefen.database.entity.behavior.BehaviorBaseEntity

/**
 * Where the behaviour storage writes one kind of measurement (one behaviour table).
 */
interface MeasurementRepository {
    /** Opens the table before a write. */
    fun prepare()

    /** Inserts the entity and returns its row id. */
    fun create(entity: BehaviorBaseEntity): Long
}
