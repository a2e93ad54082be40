package dao

import androidx.room.RoomDatabase
import datamodule.DataModuleProvider
import welbefen.database.entity.behavior.CellMeasurementEntity
import welbefen.database.entity.behavior.DeviceTagReportEntity
import welbefen.database.entity.behavior.EventEntity
import welbefen.database.entity.behavior.IncompleteMeasurementsEntity
import welbefen.database.entity.behavior.NoConnMeasurementEntity
import welbefen.database.entity.behavior.WifiMeasurementEntity
import welbefen.database.entity.behavior.WimaxMeasurementEntity

/**
 * The behaviour tables of the SDK's database (datamodule.DataModuleProvider), one DAO each, made
 * for the database instance of the process. Measurements are found again by their local creation
 * time, events by their local event time.
 */
object BehaviorDaos {
    private var database: RoomDatabase? = null
    private val daos = HashMap<String, EntityTableDao<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    private fun <T : welbefen.database.entity.behavior.BehaviorBaseEntity> dao(table: String, type: Class<T>, keyColumn: String): EntityTableDao<T> {
        val current = DataModuleProvider.getDataModuleInstance().databaseInstance
        if (current !== database) {
            daos.clear()
            database = current
        }
        return daos.getOrPut(table) { EntityTableDao(current, table, type, keyColumn) } as EntityTableDao<T>
    }

    val cellMeasurementDao: EntityTableDao<CellMeasurementEntity>
        get() = dao("CellMeasurement", CellMeasurementEntity::class.java, "crTmLcl")
    val wifiMeasurementDao: EntityTableDao<WifiMeasurementEntity>
        get() = dao("WifiMeasurement", WifiMeasurementEntity::class.java, "crTmLcl")
    val wimaxMeasurementDao: EntityTableDao<WimaxMeasurementEntity>
        get() = dao("WimaxMeasurement", WimaxMeasurementEntity::class.java, "crTmLcl")
    val noConnMeasurementDao: EntityTableDao<NoConnMeasurementEntity>
        get() = dao("NoConnMeasurement", NoConnMeasurementEntity::class.java, "crTmLcl")
    val eventDao: EntityTableDao<EventEntity>
        get() = dao("Event", EventEntity::class.java, "evTmLcl")
    val deviceTagReportDao: EntityTableDao<DeviceTagReportEntity>
        get() = dao("DeviceTagReport", DeviceTagReportEntity::class.java, "id")
    val incompleteMeasurementsDao: EntityTableDao<IncompleteMeasurementsEntity>
        get() = dao("IncompleteMeasurements", IncompleteMeasurementsEntity::class.java, "id")
}
