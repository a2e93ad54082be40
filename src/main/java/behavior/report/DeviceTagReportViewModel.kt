/*
 * Holds report entities for device tags. Each update walks the whole list and changes, in place,
 * every entity whose firstSet equals the tag's firstSet. It also copies the tag's lastSet into
 * lastAction.
 */
package behavior.report

import com.bratenor.hessian.THesResult
import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.entity.behavior.DeviceTagReportEntity
import welbefen.database.enums.BehaviorProcessedStatus
import welbefen.viewModels.behavior.BehaviorBaseViewModel
import wefi.cl.DeviceTag

class DeviceTagReportViewModel: BehaviorBaseViewModel() {
    override fun createEmptyEntity(): WeFiBaseEntity {
        return DeviceTagReportEntity()
    }

    fun updateStatus(tag: DeviceTag, processed: BehaviorProcessedStatus, exceptionMessage: String){
        // A null list throws at !!, and any element that is not a DeviceTagReportEntity throws at
        // the cast. Duplicate matches are all updated.
        entities.value!!.forEach {
            if( (it as DeviceTagReportEntity).firstSet == tag.firstSet){
                it.lastAction = tag.lastSet
                it.processed = processed
                it.exceptionMessage = exceptionMessage
            }
        }
    }

    /**
     * Same matching as updateStatus, but this stores the Hessian result instead of the processed
     * status.
     */
    fun updateResult(tag: DeviceTag, result: THesResult, exceptionMessage: String){
        entities.value!!.forEach {
            if( (it as DeviceTagReportEntity).firstSet == tag.firstSet){
                it.lastAction = tag.lastSet
                it.hessianResult = result
                it.exceptionMessage = exceptionMessage
            }
        }
    }
}
