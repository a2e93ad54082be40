/*
 * Defines the shared fields of a measurement record, covering battery, connection, session, Wi-Fi
 * state, location and version data. Every constructor parameter has a default, so a no-argument
 * constructor is also generated for database mapping.
 */
package welbefen.database.entity

import androidx.room.Ignore

import com.bratenor.types.TConnMode
import com.bratenor.types.hes.TConnFilter
import com.bratenor.types.hes.TCrashState
import com.bratenor.types.hes.TSessType
import com.bratenor.types.hes.TWiFiAroundType
import com.bratenor.types.hes.TWiFiStateType

import welbefen.database.entity.behavior.BehaviorBaseEntity

import wefi.cl.CellData
import wefi.cl.CnrScan
import wefi.cl.LocationAndAccuracy
import wefi.cl.OsVersion
import wefi.cl.SessionData
import wefi.cl.WimaxData

open class MsrBaseEntity(
    @Ignore var apList: List<CnrScan>? = null,
    var batteryChargingDuration: Long? = 0L,
    var batteryChargingStartTime: Long? = 0L,
    var batteryPercentBegin: Byte? = 0,
    var batteryPercentEnd: Byte? = 0,
    var bgFetchCount: Int? = 0,
    var candidatesWiFi: Byte? = 0,
    @Ignore var cellData: CellData? = null,
    var connectionId: Long? = 0L,
    var connFilter: TConnFilter? = TConnFilter.CFR_WESPOT,
    var connMode: TConnMode? = TConnMode.WCM_MONITOR_MODE,
    var crashState: TCrashState? = TCrashState.CRS_UNKNOWN,
    var crTmLcl: Long? = 0L,
    var crTmSrvr: Long? = 0L,
    var crTmUtc: Long? = 0L,
    var distance: Int? = 0,
    var duration: Long? = 0L,
    var group: Int? = 0,
    var groups: String? = null,
    var hostedAppPkgName: String? = null,
    var hostedAppVersion: Long? = 0L,
    @Ignore var location: LocationAndAccuracy? = null,
    @Ignore var locationForDistanceCalculation: LocationAndAccuracy? = null,
    var locChangeCount: Int? = 0,
    @get:JvmName("getMeasurementName") @set:JvmName("setMeasurementName") var mMeasurementName: String? = null,
    @Ignore var osVersion: OsVersion? = null,
    var parentConnId: Long? = 0L,
    var permsBitFlag: Long? = 0L,
    var provId: Int? = 0,
    @Ignore var sessionData: SessionData? = SessionData(),
    var sessType: TSessType? = TSessType.TST_NOT_DECIDED_BY_WEFI,
    var wefiVersion: Long? = -1L,
    var wifiAround: TWiFiAroundType? = TWiFiAroundType.WAT_UNKNOWN,
    var wifiState: TWiFiStateType? = TWiFiStateType.WST_UNKNOWN,
    @Ignore var wimaxData: WimaxData? = null
) : BehaviorBaseEntity()
