/*
 * Abstract connection-measurement base that extends MsrBaseEntity with mutable counters and
 * signal, link-speed, cost and throughput figures for subclasses such as cell measurements. It has
 * no behavior of its own: every field starts at zero, false or an UNKNOWN or UNSET enum, except
 * bestCandidateGradeCnr, which starts null.
 */
package welbefen.database.entity.behavior

import com.bratenor.types.hes.TActiveModeType
import com.bratenor.types.hes.TCandidateType
import com.bratenor.types.hes.TInetState

import welbefen.database.entity.MsrBaseEntity

import wefi.cl.CnrScan

abstract class ConnMeasurementEntity : MsrBaseEntity() {
    /**
     * JvmName gives the Java getters an is-prefix here and for the other annotated Booleans, while
     * unannotated ones like deviceSupports5g keep Kotlin's default get-prefixed getter.
     */
    @get:JvmName("isMvalidRssiFound") var mvalidRssiFound: Boolean = false
    var negDeltaTx: Long = 0
    var negDeltaRx: Long = 0
    var posDeltaTx: Long = 0
    var posDeltaRx: Long = 0
    var startAbsTx: Long = 0
    var startAbsRx: Long = 0
    var curRssi = 0
    var minRssi = 0
    var maxRssi = 0
    var startRssi = 0
    var avgRssi: Int = 0
    var tx: Long = 0
    var rx: Long = 0
    var maxTxThrpt: Long = 0
    var maxRxThrpt: Long = 0
    var mCapex = 0.0
    var mOpex = 0.0
    var capexTrafficCost = 0.0
    var opexTrafficCost = 0.0
    @get:JvmName("isMVirtual") var mVirtual: Boolean = false
    var maxTxThrptBytes: Long = 0
    var maxRxThrptBytes: Long = 0
    var endAbsTx: Long = 0
    var endAbsRx: Long = 0
    var connectedGrade: Int = 0

    /**
     * These enum fields are nullable even though they start non-null, so readers must handle null.
     */
    var bestCandidateType: TCandidateType? = TCandidateType.CND_UNKNOWN
    var bestCandidateGradeCnr: CnrScan? = null
    var minLinkSpeed = 0
    var maxLinkSpeed = 0
    var avgLinkSpeed: Int = 0
    var startLinkSpeed = 0
    var minEcio: Int = 0
    var maxBer: Int = 0
    var startBer = 0
    var startEcio = 0
    var exitBer: Int = 0
    var exitEcio = 0
    var exitLinkSpeed = 0
    var activeMode: TActiveModeType? = TActiveModeType.AMT_UNKNOWN
    var usedApi: Int = 0
    var bw: Int = 0
    var wefiRx: Long = 0
    var wefiTx: Long = 0
    var incTx: Long = 0
    var incRx: Long = 0
    var wefiEngRx: Long = 0
    var wefiEngTx: Long = 0
    var wAvgTxThrpt: Long = 0
    var wAvgRxThrpt: Long = 0
    var wAvgLatency = 0
    var latency: Int = 0
    @get:JvmName("isCreateExtraVirtualSessions") var createExtraVirtualSessions: Boolean = false
    var tInetState: TInetState? = TInetState.INS_INET_UNSET

    /**
     * Stored as a Byte, so values are limited to -128..127.
     */
    var disconnectReason: Byte = 0
    var opnNetworkId: Int = 0
    var deviceSupports5g: Boolean = false
    var thrptTimeMilli: Long = 0
    @get:JvmName("isIgnoreThis") var ignoreThis: Boolean = false
}
