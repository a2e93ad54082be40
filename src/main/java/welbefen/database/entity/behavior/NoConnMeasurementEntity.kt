package welbefen.database.entity.behavior

import welbefen.database.entity.MsrBaseEntity

/**
 * A measurement taken while not connected (table NoConnMeasurement): the measurement base's
 * columns and an id.
 */
data class NoConnMeasurementEntity(
    override var id: Long = 0,
) : MsrBaseEntity()
