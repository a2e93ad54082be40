package gl

import com.bratenor.hessian.THesResult
import datamodule.DataModuleProvider
import fl.MeasurementRepository
import welbefen.database.BehaviorTableDao
import welbefen.database.Database
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.enums.BehaviorProcessedStatus

/**
 * The repository of one behaviour table: its rows read, created, updated and deleted through the
 * table's DAO in the process's database ([DataModuleProvider]).
 */
abstract class BehaviorRepository(private val daoOf: (Database) -> BehaviorTableDao) : MeasurementRepository {

    val dao: BehaviorTableDao
        get() = daoOf(DataModuleProvider.getDataModuleInstance().databaseInstance)

    override fun prepare() {
        DataModuleProvider.getDataModuleInstance().databaseInstance.openHelper.writableDatabase
    }

    override fun create(entity: BehaviorBaseEntity): Long = dao.insert(entity)

    fun read(): List<BehaviorBaseEntity> = dao.getAll()

    fun delete(entity: BehaviorBaseEntity) = dao.delete(entity)

    /** Rewrites the entity's row, or stores it as a new row when it has no id yet; null is ignored. */
    fun saveEntity(entity: BehaviorBaseEntity?) {
        if (entity == null) return
        if (entity.id == 0L) dao.insert(entity) else dao.update(entity)
    }

    fun setStatus(key: Long, status: BehaviorProcessedStatus, message: String) =
        dao.updateStatus(key, status, System.currentTimeMillis(), message)

    fun setHessianResult(key: Long, result: THesResult, cause: String) =
        dao.updateHessianResult(key, result, cause)
}

object CellMeasurementRepositoryImpl : BehaviorRepository({ it.cellMeasurementDao })

object WifiMeasurementRepositoryImpl : BehaviorRepository({ it.wifiMeasurementDao })

object WimaxMeasurementRepositoryImpl : BehaviorRepository({ it.wimaxMeasurementDao })

object NoConnMeasurementRepositoryImpl : BehaviorRepository({ it.noConnMeasurementDao })

object IncompleteMeasurementsRepositoryImpl : BehaviorRepository({ it.incompleteMeasurementsDao })

object EventRepositoryImpl : BehaviorRepository({ it.eventDao })

object DeviceTagReportRepositoryImpl : BehaviorRepository({ it.deviceTagReportDao })
