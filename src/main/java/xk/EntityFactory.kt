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
 * An empty database entity for each kind of storage item that has a behaviour table; null for the
 * others.
 */
object EntityFactory {
    fun createEntity(type: TStorageItemType): BehaviorBaseEntity? = when (type) {
        TStorageItemType.SIT_WIFI_MEASUREMENT -> WifiMeasurementEntity()
        TStorageItemType.SIT_CELL_MEASUREMENT -> CellMeasurementEntity()
        TStorageItemType.SIT_NO_CONN_MEASUREMENT -> NoConnMeasurementEntity()
        TStorageItemType.SIT_EVENT -> EventEntity()
        TStorageItemType.SIT_DEVICE_TAG -> DeviceTagReportEntity()
        TStorageItemType.SIT_WIMAX_MEASUREMENT -> WimaxMeasurementEntity()
        TStorageItemType.SIT_INCOMPLETE_MEASUREMENTS -> IncompleteMeasurementsEntity()
        else -> null
    }
}
