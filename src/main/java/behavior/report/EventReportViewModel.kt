/*
 * Holds event report entities and updates every one whose defaultId equals the request's evTmLcl.
 * One update records a processed status and the other a Hessian result, each with a message.
 */
package behavior.report

import com.bratenor.hessian.THesResult
import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.entity.behavior.EventEntity
import welbefen.database.enums.BehaviorProcessedStatus
import welbefen.viewModels.behavior.BehaviorBaseViewModel
import wefi.cl.EventReq

class EventReportViewModel: BehaviorBaseViewModel() {
    override fun createEmptyEntity(): WeFiBaseEntity {
        return EventEntity()
    }

    fun updateStatus(req: EventReq, processed: BehaviorProcessedStatus, exceptionMessage: String){
        entities.value!!.forEach {
            if( (it as EventEntity).defaultId == req.evTmLcl){
                // This status update leaves lastAction as it was. Only updateResult writes it.
                it.processed = processed
                it.exceptionMessage = exceptionMessage
            }
        }
    }

    fun updateResult(req: EventReq, result: THesResult, exceptionMessage: String){
        entities.value!!.forEach {
            if( (it as EventEntity).defaultId == req.evTmLcl){
                // lastAction gets the same evTmLcl value that the match was made on.
                it.lastAction = req.evTmLcl
                it.hessianResult = result
                it.exceptionMessage = exceptionMessage
            }
        }
    }

}
