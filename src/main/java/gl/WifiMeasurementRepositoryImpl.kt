package gl

import com.bratenor.hessian.THesResult
import dao.BehaviorDaos
import dao.EntityTableDao
import fl.MeasurementRepository
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.entity.behavior.WifiMeasurementEntity
import welbefen.database.enums.BehaviorProcessedStatus

/**
 * The Wi-Fi sessions of the behaviour storage: rows of the WifiMeasurement table, found again by their local creation time.
 */
object WifiMeasurementRepositoryImpl : MeasurementRepository {
    val dao: EntityTableDao<WifiMeasurementEntity>
        get() = BehaviorDaos.wifiMeasurementDao

    fun read(): List<WifiMeasurementEntity> = dao.getAll()

    fun delete(entity: WifiMeasurementEntity) = dao.delete(entity)

    fun saveEntity(entity: WifiMeasurementEntity?) {
        if (entity != null) dao.update(entity)
    }

    fun setStatus(key: Long, status: BehaviorProcessedStatus, message: String) =
        dao.updateStatus(key, status, System.currentTimeMillis(), message)

    fun setHessianResult(key: Long, result: THesResult, cause: String) = dao.setHessianResult(key, result, cause)

    override fun prepare() = dao.prepare()

    override fun create(entity: BehaviorBaseEntity): Long = dao.insert(entity as WifiMeasurementEntity)
}
