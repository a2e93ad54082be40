package com.bratenor.behave

import dao.BaseDao
import datamodule.DataModuleProvider
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.entity.behavior.DeviceTagReportEntity

/**
 * The database defaults of the behaviour items (BehaviorBase): the item is written through the
 * behaviour storage, in the table of its storage type, and copied to and from its entity; a
 * device tag report (which overrides none of them) copies its tag and times.
 */
internal object DeviceTagReportStorage {
    /**
     * isTop marks an item that is written for good (a closed measurement, the record of the open
     * ones); the sessions inside an open record are temporary and are not written.
     */
    fun toDatabase(item: StorageItemDatabaseItf, isTop: Boolean) {
        BehaviorStorageRoom.toDatabase(item, !isTop)
    }

    fun getDao(item: BehaviorBase): BaseDao<BehaviorBaseEntity> {
        val db = DataModuleProvider.getDataModuleInstance().databaseInstance
        return when (item.getStorageItemType()) {
            TStorageItemType.SIT_WIFI_MEASUREMENT -> db.wifiMeasurementDao
            TStorageItemType.SIT_CELL_MEASUREMENT -> db.cellMeasurementDao
            TStorageItemType.SIT_WIMAX_MEASUREMENT -> db.wimaxMeasurementDao
            TStorageItemType.SIT_NO_CONN_MEASUREMENT -> db.noConnMeasurementDao
            TStorageItemType.SIT_EVENT -> db.eventDao
            TStorageItemType.SIT_DEVICE_TAG -> db.deviceTagReportDao
            TStorageItemType.SIT_INCOMPLETE_MEASUREMENTS -> db.incompleteMeasurementsDao
            else -> throw IllegalStateException("${item.javaClass.simpleName} has no behaviour table")
        }
    }

    /** Nothing to adjust before the entity is written. */
    fun preSave(item: BehaviorBase, entity: BehaviorBaseEntity) {
    }

    /** Nothing to record once the row has its id. */
    fun postSave(item: BehaviorBase, id: Long, entity: BehaviorBaseEntity) {
    }

    /** A new item of the same class (through its Create()), filled from the stored row. */
    fun newFromEntity(item: BehaviorBase, entity: BehaviorBaseEntity): MsrBase {
        val copy = item.javaClass.getMethod("Create").invoke(null) as MsrBase
        copy.fromEntity(entity)
        return copy
    }

    fun fromEntity(item: BehaviorBase, entity: BehaviorBaseEntity) {
        if (item is DeviceTagReport && entity is DeviceTagReportEntity) item.fromEntity(entity)
    }

    fun toEntity(item: BehaviorBase, entity: BehaviorBaseEntity) {
        if (item is DeviceTagReport && entity is DeviceTagReportEntity) item.toEntity(entity)
    }
}
