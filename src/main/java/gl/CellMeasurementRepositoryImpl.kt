package gl

import com.bratenor.hessian.THesResult
import dao.BehaviorDaos
import dao.EntityTableDao
import fl.MeasurementRepository
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.entity.behavior.CellMeasurementEntity
import welbefen.database.enums.BehaviorProcessedStatus

/**
 * The cell sessions of the behaviour storage: rows of the CellMeasurement table, found again by their local creation time.
 */
object CellMeasurementRepositoryImpl : MeasurementRepository {
    val dao: EntityTableDao<CellMeasurementEntity>
        get() = BehaviorDaos.cellMeasurementDao

    fun delete(entity: CellMeasurementEntity) = dao.delete(entity)

    fun setStatus(key: Long, status: BehaviorProcessedStatus, message: String) =
        dao.updateStatus(key, status, System.currentTimeMillis(), message)

    fun setHessianResult(key: Long, result: THesResult, cause: String) = dao.setHessianResult(key, result, cause)

    override fun prepare() = dao.prepare()

    override fun create(entity: BehaviorBaseEntity): Long = dao.insert(entity as CellMeasurementEntity)
}
