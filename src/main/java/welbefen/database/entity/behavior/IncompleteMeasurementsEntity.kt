/*
 * Holds measurement state in progress: four nullable LayerTwoConn fields, a file manager,
 * timestamps, a counter, flags and a weFiState that starts at EIdle.
 */
package welbefen.database.entity.behavior

import com.bratenor.behave.LayerTwoConn
import com.bratenor.behave.TWeFiState
import com.bratenor.behave.WfMeasureFileMgr

data class IncompleteMeasurementsEntity(
    override val id: Long = 0L,
    var apStart: Long = 0L,
    var cellDecisionCounter: Int? = null,
    var cellSession: LayerTwoConn? = null,
    private var measureFileMgr: WfMeasureFileMgr? = null,
    var weFiConnnectingStart: Long = 0L,
    @get:JvmName("isWeFiStartsConnectingAfterCellDecision") var weFiStartsConnectingAfterCellDecision: Boolean = false,
    @get:JvmName("isWeFiShutDown") var weFiShutDown: Boolean = false,
    var weFiState: TWeFiState = TWeFiState.EIdle,
    var wimaxSession: LayerTwoConn? = null,
    var weFiOwnTraffic: LayerTwoConn? = null,
    var wifiSession: LayerTwoConn? = null
) : BehaviorBaseEntity()
