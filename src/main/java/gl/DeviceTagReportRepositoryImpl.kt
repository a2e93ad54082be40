package gl

import dao.BehaviorDaos
import dao.EntityTableDao
import fl.MeasurementRepository
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.entity.behavior.DeviceTagReportEntity

/**
 * The device tag reports of the behaviour storage: rows of the DeviceTagReport table, found again by their id.
 */
object DeviceTagReportRepositoryImpl : MeasurementRepository {
    val dao: EntityTableDao<DeviceTagReportEntity>
        get() = BehaviorDaos.deviceTagReportDao

    override fun prepare() = dao.prepare()

    override fun create(entity: BehaviorBaseEntity): Long = dao.insert(entity as DeviceTagReportEntity)
}
