/*
 * Maps each storage item kind that has a behaviour table to a new, empty entity of that table's
 * class. Seven kinds are handled, and every other kind reaches the else branch and yields null,
 * which callers must check.
 */
package xk

import com.bratenor.behave.TStorageItemType
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.entity.behavior.CellMeasurementEntity
import welbefen.database.entity.behavior.DeviceTagReportEntity
import welbefen.database.entity.behavior.EventEntity
import welbefen.database.entity.behavior.IncompleteMeasurementsEntity
import welbefen.database.entity.behavior.NoConnMeasurementEntity
import welbefen.database.entity.behavior.WifiMeasurementEntity
import welbefen.database.entity.behavior.WimaxMeasurementEntity

/**
 * A new, empty entity of the behaviour table that stores this kind of storage item; null for a
 * kind that no table stores.
 */
object EntityFactory {
    @JvmStatic
    fun createEntity(type: TStorageItemType): BehaviorBaseEntity? = when (type) {
        TStorageItemType.SIT_WIFI_MEASUREMENT -> WifiMeasurementEntity()
        TStorageItemType.SIT_CELL_MEASUREMENT -> CellMeasurementEntity()
        TStorageItemType.SIT_WIMAX_MEASUREMENT -> WimaxMeasurementEntity()
        // Built with its default id of 0.
        TStorageItemType.SIT_NO_CONN_MEASUREMENT -> NoConnMeasurementEntity()
        TStorageItemType.SIT_INCOMPLETE_MEASUREMENTS -> IncompleteMeasurementsEntity()
        TStorageItemType.SIT_EVENT -> EventEntity()
        TStorageItemType.SIT_DEVICE_TAG -> DeviceTagReportEntity()
        else -> null
    }
}
