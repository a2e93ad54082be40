/*
 * Records one Wi-Fi connection measurement on top of ConnMeasurement, and converts it to a
 * WifiSession, a CSV row and a WifiMeasurementEntity. SetConnected and OnCnrChange fill the
 * connection fields, and Initialize clears them. ToHessian and toEntity then read these fields,
 * but they also consult outside stores: the inet-state history for the ssid, the AP IP address
 * profile and the access-point manager. The shared zeroBssid used as a fallback bssid is created
 * by Create, so Create must run before any ToHessian or ToCsvString call that needs it. After a
 * save, postSave may schedule a forced resend.
 */
package com.bratenor.behave

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bratenor.core.impl.CoreFactoryImpl
import com.bratenor.engine.profiles.ProfilesApIpAddress
import com.bratenor.types.Bssid
import com.bratenor.types.core.AccessPointItf
import com.bratenor.types.hes.TConnType
import com.bratenor.types.hes.TEncMode
import com.bratenor.types.hes.TInetState
import com.bratenor.types.hes.TProfileStatus
import com.bratenor.util.infra.TextUtil
import com.bratenor.util.infra.WeFiUtil
import com.bratenor.util.lang.lang.WfStringUtils
import com.bratenor.util.lang.xcpt.WfException
import com.bratenor.util.types.Ssid
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.entity.behavior.InetStateHistoryEntity
import welbefen.database.entity.behavior.WifiMeasurementEntity
import welbefen.database.enums.BehaviorProcessedStatus
import welbefen.viewModels.BaseViewModelsHolder.ViewModelType
import welbefen.viewModels.other.OtherViewModelsHolder
import wefi.cl.WeFiHesConv
import wefi.cl.WifiSession

/**
 * The constructor is private, so instances come only from Create or from newFromEntity on an
 * existing instance.
 */
class WifiMeasurement private constructor() : ConnMeasurement() {
    private var bssid: Bssid? = null
    private var ssid: Ssid? = null
    private var encType: TEncMode = TEncMode.ENC_UNKNOWN

    /**
     * Initialize sets this to -1 for a non-virtual session. connDevMask is emitted only while this
     * value is above 0.
     */
    @JvmField
    var connDev: Int = 0
    @JvmField
    var profileStatus: Byte = 0
    @JvmField
    var internetFailure: Boolean = false
    @JvmField
    var internetFailureReported: Boolean = false //Property used to mark if the internet failure was already reported
    @JvmField
    var apIpAddress: String? = null
    @JvmField
    var venueName: String = "unknown"
    @JvmField
    var operatorFriendlyName: String = "unknown"
    private var cnr: Long = 0
    @JvmField
    var apConnTm: Long = 0
    private var connected: Boolean = false
    private var connectedTime: Long = 0
    @JvmField
    var connDevMask: Long = 0
    private var ap: AccessPointItf? = null

    init {
        mMeasurementName = "wifi"
    }

    /**
     * Delegates to the public getEncType of the given measurement, which reads that measurement's
     * ap, so ap must be set there.
     */
    private fun getEncType(measurement: WifiMeasurement): TEncMode {
        return measurement.getEncType()
    }

    /**
     * The inetState sent out is not always the field value. It is replaced by the stored history
     * state for the quote-stripped ssid when such a row exists. For example, if the field holds
     * the byte of state A and the history for that ssid holds state B, the result carries B and
     * the "InetStateFix" log records the change.
     */
    override fun ToHessian(): WifiSession {
        Log.d(TAG, "ToHessian " + WeFiUtil.getStackTraceStr(10, 0))
        val result = WifiSession()
        super.ToHessian(result, TConnType.CNT_WIFI)
        val orgInetState = inetState
        // A null ssid becomes NullString(), and becomes "" if that is also null.
        var innerSsid: String = (ssid?.toString()
            ?: WfStringUtils.NullString()) ?: ""
        var previousState = TInetState.FromByteToEnum(inetState)
        innerSsid = TextUtil.removeDoubleQuotes(innerSsid)
        val inetStateHistoricalItem: InetStateHistoryEntity? =
            OtherViewModelsHolder.inetStateHistoryViewModel.getBySsid(innerSsid)
        val historicalState = inetStateHistoricalItem?.inetState
        if (historicalState != null)
            previousState = historicalState
        Log.e(
            TInetState.TAG,
            "InetStateHistory - getPreviousInetState - innerSsid = $innerSsid result = $previousState"
        )

        result.inetState = previousState.FromEnumToByte()
        if (result.inetState != orgInetState)
            Log.d("InetStateFix", "InetState fixed from $orgInetState to " + result.inetState)
        result.encType = encType.fromEnumToInt().toByte()
        result.ssid = ssid?.toString() ?: WfStringUtils.NullString()
        result.connDev = connDev
        result.connDevBitmask = if (connDev > 0) connDevMask else 0
        result.cnr = cnr
        // A missing bssid falls back to the shared zeroBssid; if Create has never run, the !!
        // throws.
        val bb = bssid ?: zeroBssid
        result.bssid = WeFiHesConv.HessianValue(bb!!)
        // Overwrites the field set by SetConnected with the address looked up by the bssid text,
        // so later toEntity and Copy calls see the refreshed value.
        apIpAddress =
            ProfilesApIpAddress.getInstance().getApIpAddress(bb.toString()) //Update apIpAddress
        result.apIpAddress = apIpAddress
        result.venueName = venueName
        result.operatorFriendlyName = operatorFriendlyName
        return result
    }

    override fun newFromEntity(entity: BehaviorBaseEntity): WifiMeasurement {
        val measurement = WifiMeasurement()
        measurement.fromEntity(entity)
        return measurement
    }

    override fun GetStorageItemType(): Int {
        return TStorageItemType.SIT_WIFI_MEASUREMENT.value
    }

    /**
     * Only a non-virtual session clears identity and status fields; every session resets the
     * connection flag and sets the times to -1.
     */
    override fun Initialize(vses: TVirtualSession) {
        super.Initialize(vses)
        if (vses == TVirtualSession.VS_NON_VIRTUAL_SESSION) {
            cnr = 0
            bssid = null
            ssid = null
            encType = TEncMode.ENC_UNKNOWN
            profileStatus = TProfileStatus.PFS_UNKNOWN.FromEnumToInt().toByte()
            internetFailure = false
            connDev = -1
            connDevMask = 0
            internetFailureReported = false
        }
        connected = false
        connectedTime = -1
        apConnTm = -1
    }

    fun IsConnected(): Boolean {
        return connected
    }

    /**
     * Unlike SetConnected, this marks the measurement connected without recording connectedTime.
     */
    fun OnCnrChange(cnr1: Long, bssid1: Bssid) {
        connected = true
        cnr = cnr1
        bssid = bssid1
    }

    /**
     * An unmappable stored byte yields PFS_UNKNOWN instead of propagating WfException.
     */
    fun ProfileStatus(): TProfileStatus {
        var ps: TProfileStatus = TProfileStatus.PFS_UNKNOWN
        try {
            ps = TProfileStatus.FromIntToEnum(profileStatus.toInt())
        } catch (ex: WfException) {
            ps = TProfileStatus.PFS_UNKNOWN
        }
        return ps
    }

    fun SetConnected(
        time: Long,
        cnr1: Long,
        bssid1: Bssid?,
        ssid1: Ssid?,
        enc1: TEncMode,
        apIpAddress1: String?,
        ap1: AccessPointItf?
    ) {
        // Only the first transition to connected records the time, so repeated calls keep the
        // original connect time.
        if (!connected)
            connectedTime = time
        connected = true
        cnr = cnr1
        bssid = bssid1
        ssid = ssid1
        apIpAddress = apIpAddress1
        setEncType(enc1)
        ap = ap1
    }

    /**
     * A null ap or any other exception leaves the result as "null".
     */
    fun GetSsidString(): String {
        var res = "null"
        try {
            res = if (ap!!.GetSsid() == null)
                "null"
            else
                ap!!.GetSsid().toString()
        } catch (ex: Exception) {
        }
        return res
    }

    /**
     * Left-justifies str to width n with spaces, e.g. pad("ab", 4) gives "ab  ".
     */
    private fun pad(str: String, n: Int): String {
        return String.format("%1\$-" + n + "s", str)
    }

    /**
     * Columns follow the order of GetHeadersCsvString; keep both in step when adding fields.
     */
    override fun ToCsvString(): String {
        val result = StringBuilder(super.ToCsvString())
        result.append(',').append(encType.fromEnumToInt())
        result.append(',').append(ssid?.toString() ?: WfStringUtils.NullString())
        result.append(',').append(connDev)
        result.append(',').append(if (connDev > 0) connDevMask else 0)
        result.append(',').append(cnr)
        // Falls back to the zero bssid when the access point has none
        val tmpBssid = ap?.GetBssid()?.toString() ?: zeroBssid.toString()
        result.append(',').append(tmpBssid)
        return result.toString()
    }

    /**
     * These accessors read from ap rather than the private fields and throw if ap is null.
     */
    fun GetBssid(): Bssid? {
        return ap!!.GetBssid()
    }

    fun GetSsid(): Ssid? {
        return ap!!.GetSsid()
    }

    fun getEncType(): TEncMode {
        return ap!!.GetEncMode()
    }

    fun GetCnr(): Long {
        return ap!!.GetCnr()
    }

    override fun GetHeadersCsvString(): String {
        val result = StringBuilder(super.GetHeadersCsvString())
        result.append(",encType,ssid,connDev,connDevMask,cnr,bssid")
        return result.toString()
    }

    override fun getStorageItemType(): ViewModelType {
        return ViewModelType.WIFI_MEASUREMENT
    }

    /**
     * Throws ClassCastException for any other entity type; ap and internetFailureReported are not
     * restored from the entity.
     */
    override fun fromEntity(entity: BehaviorBaseEntity) {
        super.fromEntity(entity)
        val data: WifiMeasurementEntity = entity as WifiMeasurementEntity
        apIpAddress = data.apIpAddress
        apConnTm = data.apConnTm
        bssid = data.bssid
        cnr = data.cnr
        connDev = data.connDev
        connDevMask = data.connDevMask
        connected = data.isConnected
        connectedTime = data.connectedTime
        internetFailure = data.isInternetFailure
        operatorFriendlyName = data.operatorFriendlyName
        profileStatus = data.profileStatus
        ssid = data.ssid
        venueName = data.venueName
        setEncType(data.encType)
    }

    /**
     * When no access point is found for ap's bssid, the entity's apIpAddress is left untouched.
     */
    override fun toEntity(entity: BehaviorBaseEntity) {
        super.toEntity(entity)
        Log.d(TAG, "ToEntity " + WeFiUtil.getStackTraceStr(10, 0))
        val data: WifiMeasurementEntity = entity as WifiMeasurementEntity
        // bssid, cnr, encType and ssid are persisted from the access-point manager's record for
        // ap's bssid when ap is set, otherwise from this object's fields.
        val loadedAp = ap?.let { CoreFactoryImpl.GetApMgr().GetAccessPointByBssid(it.GetBssid()) }
        if (loadedAp?.GetBssid() != null) {
            data.apIpAddress = ProfilesApIpAddress.getInstance().getApIpAddress(loadedAp.GetBssid().toString())     //Update apIpAddress
        }
        data.apConnTm = apConnTm
        data.bssid = if (loadedAp != null) loadedAp.GetBssid() else bssid
        data.cnr = if (loadedAp != null) loadedAp.GetCnr() else cnr
        data.connDev = connDev
        data.connDevMask = connDevMask
        data.isConnected = connected
        data.connectedTime = connectedTime
        data.encType = if (loadedAp != null) loadedAp.GetEncMode() else encType
        data.isInternetFailure = internetFailure
        data.operatorFriendlyName = operatorFriendlyName
        data.profileStatus = profileStatus
        data.ssid = if (loadedAp != null) loadedAp.GetSsid() else ssid
        data.venueName = venueName
    }

    /**
     * Entities marked INVALIDINETSTATE are force-sent by id after 120000 ms (two minutes) on the
     * main looper.
     */
    public override fun postSave(id: Long, entity: BehaviorBaseEntity) {
        if (entity.processed == BehaviorProcessedStatus.INVALIDINETSTATE) {
            Log.d(TAG, "Sending delayed")
            Handler(Looper.getMainLooper()).postDelayed({
                Log.d(TAG, "Started delayed")
                BehaviorStorageRoom.forceSend(id)
            }, 120000)
        }
    }

    companion object {
        private const val TAG = "WifiMeasurement"
        /**
         * Shared by all instances and created once, by the first Create call.
         */
        private var zeroBssid: Bssid? = null

        @JvmStatic
        fun Create(): WifiMeasurement {
            if (zeroBssid == null) zeroBssid = Bssid()
            return WifiMeasurement()
        }
    }

    /**
     * A null source bssid stays null; otherwise the value returned by Duplicate is stored, not the
     * source reference.
     */
    private fun CopyBssid(WMeas: WifiMeasurement) {
        if (WMeas.bssid == null) bssid = null else bssid = WMeas.bssid!!.Duplicate()
    }

    private fun CopySsid(WMeas: WifiMeasurement) {
        if (WMeas.ssid == null) ssid = null else ssid = WMeas.ssid!!.Duplicate()
    }

    private fun setEncType(encType: TEncMode) {
        this.encType = encType
    }

    /**
     * Copies every field, with ap assigned by reference, then the base-class state. It returns
     * this so the call can be chained.
     */
    fun Copy(WMeas: WifiMeasurement): WifiMeasurement {
        connected = WMeas.connected
        connectedTime = WMeas.connectedTime
        cnr = WMeas.cnr
        CopyBssid(WMeas)
        CopySsid(WMeas)
        apConnTm = WMeas.apConnTm
        connDev = WMeas.connDev
        connDevMask = WMeas.connDevMask
        profileStatus = WMeas.profileStatus
        internetFailure = WMeas.internetFailure
        setEncType(WMeas.encType)
        apIpAddress = WMeas.apIpAddress
        internetFailureReported = WMeas.internetFailureReported
        venueName = WMeas.venueName
        operatorFriendlyName = WMeas.operatorFriendlyName
        ap = WMeas.ap
        super.Copy(WMeas)
        return this
    }
}
