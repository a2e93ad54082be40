/*
 * Declares a concrete ConnMeasurementEntity subtype whose only constructor property is id.
 */
package welbefen.database.entity.behavior

/**
 * Generated equals, hashCode, toString and copy use only id, defaulting to 0.
 */
data class WimaxMeasurementEntity(
    override var id: Long = 0,
) : ConnMeasurementEntity()
