package gl

import dao.BehaviorDaos
import dao.EntityTableDao
import fl.MeasurementRepository
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.entity.behavior.NoConnMeasurementEntity

/**
 * The no-connection sessions of the behaviour storage: rows of the NoConnMeasurement table, found again by their local creation time.
 */
object NoConnMeasurementRepositoryImpl : MeasurementRepository {
    val dao: EntityTableDao<NoConnMeasurementEntity>
        get() = BehaviorDaos.noConnMeasurementDao

    fun delete(entity: NoConnMeasurementEntity) = dao.delete(entity)

    override fun prepare() = dao.prepare()

    override fun create(entity: BehaviorBaseEntity): Long = dao.insert(entity as NoConnMeasurementEntity)
}
