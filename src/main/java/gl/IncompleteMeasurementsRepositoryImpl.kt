package gl

import dao.BehaviorDaos
import dao.EntityTableDao
import fl.MeasurementRepository
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.entity.behavior.IncompleteMeasurementsEntity

/**
 * The measurements still open of the behaviour storage: rows of the IncompleteMeasurements table, found again by their id.
 */
object IncompleteMeasurementsRepositoryImpl : MeasurementRepository {
    val dao: EntityTableDao<IncompleteMeasurementsEntity>
        get() = BehaviorDaos.incompleteMeasurementsDao

    override fun prepare() = dao.prepare()

    override fun create(entity: BehaviorBaseEntity): Long = dao.insert(entity as IncompleteMeasurementsEntity)
}
