package gl

import dao.BehaviorDaos
import dao.EntityTableDao
import fl.MeasurementRepository
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.entity.behavior.WimaxMeasurementEntity

/**
 * The WiMAX sessions of the behaviour storage: rows of the WimaxMeasurement table, found again by their local creation time.
 */
object WimaxMeasurementRepositoryImpl : MeasurementRepository {
    val dao: EntityTableDao<WimaxMeasurementEntity>
        get() = BehaviorDaos.wimaxMeasurementDao

    fun read(): List<WimaxMeasurementEntity> = dao.getAll()

    fun delete(entity: WimaxMeasurementEntity) = dao.delete(entity)

    override fun prepare() = dao.prepare()

    override fun create(entity: BehaviorBaseEntity): Long = dao.insert(entity as WimaxMeasurementEntity)
}
