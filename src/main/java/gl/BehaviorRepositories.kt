package gl

import behavior.report.BehaviorViewModels
import com.bratenor.hessian.THesResult
import datamodule.DataModuleProvider
import fl.MeasurementRepository
import welbefen.database.BehaviorTableDao
import welbefen.database.Database
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.enums.BehaviorProcessedStatus
import welbefen.viewModels.behavior.BehaviorBaseViewModel

/**
 * The repository of one behaviour table: its rows read, created, updated and deleted through the
 * table's DAO in the process's database ([DataModuleProvider]). The rows created in this process
 * are kept in the table's view model too (until deleted), where the server-data provider reads them.
 */
abstract class BehaviorRepository(
    private val daoOf: (Database) -> BehaviorTableDao,
    private val viewModel: BehaviorBaseViewModel
) : MeasurementRepository {

    val dao: BehaviorTableDao
        get() = daoOf(DataModuleProvider.getDataModuleInstance().databaseInstance)

    override fun prepare() {
        DataModuleProvider.getDataModuleInstance().databaseInstance.openHelper.writableDatabase
    }

    override fun create(entity: BehaviorBaseEntity): Long = dao.insert(entity).also { viewModel.addEntity(entity) }

    fun read(): List<BehaviorBaseEntity> = dao.getAll()

    fun delete(entity: BehaviorBaseEntity) {
        dao.delete(entity)
        viewModel.deleteById(entity.id)
    }

    /** Rewrites the entity's row, or stores it as a new row when it has no id yet; null is ignored. */
    fun saveEntity(entity: BehaviorBaseEntity?) {
        if (entity == null) return
        if (entity.id == 0L) create(entity) else dao.update(entity)
    }

    fun setStatus(key: Long, status: BehaviorProcessedStatus, message: String) =
        dao.updateStatus(key, status, System.currentTimeMillis(), message)

    fun setHessianResult(key: Long, result: THesResult, cause: String) =
        dao.updateHessianResult(key, result, cause)
}

object CellMeasurementRepositoryImpl : BehaviorRepository({ it.cellMeasurementDao }, BehaviorViewModels.cellMeasurement)

object WifiMeasurementRepositoryImpl : BehaviorRepository({ it.wifiMeasurementDao }, BehaviorViewModels.wifiMeasurement)

object WimaxMeasurementRepositoryImpl : BehaviorRepository({ it.wimaxMeasurementDao }, BehaviorViewModels.wimaxMeasurement)

object NoConnMeasurementRepositoryImpl : BehaviorRepository({ it.noConnMeasurementDao }, BehaviorViewModels.noConnMeasurement)

object IncompleteMeasurementsRepositoryImpl : BehaviorRepository({ it.incompleteMeasurementsDao }, BehaviorViewModels.incompleteMeasurements)

object EventRepositoryImpl : BehaviorRepository({ it.eventDao }, BehaviorViewModels.event)

object DeviceTagReportRepositoryImpl : BehaviorRepository({ it.deviceTagReportDao }, BehaviorViewModels.deviceTag)
