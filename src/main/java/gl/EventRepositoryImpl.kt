package gl

import dao.BehaviorDaos
import dao.EntityTableDao
import fl.MeasurementRepository
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.entity.behavior.EventEntity

/**
 * The events of the behaviour storage: rows of the Event table, found again by their local event time.
 */
object EventRepositoryImpl : MeasurementRepository {
    val dao: EntityTableDao<EventEntity>
        get() = BehaviorDaos.eventDao

    fun delete(entity: EventEntity) = dao.delete(entity)

    override fun prepare() = dao.prepare()

    override fun create(entity: BehaviorBaseEntity): Long = dao.insert(entity as EventEntity)
}
