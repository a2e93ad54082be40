/*
 * Fills a ConnectionSample's network identity and radio fields from a Wi-Fi access point.
 * updateFromAccessPoint stores the access point and, when one is present, copies RSSI, affinity,
 * category, encryption mode, operator type, captive flag and frequency into byte-sized fields,
 * with netType set to UCT_WIFI. When the access point is absent but the previous call had one,
 * localTime records the moment it was lost.
 */
package app.uxt

import com.google.firebase.messaging.x_2
import com.bratenor.hessian.WfHesConvert
import com.bratenor.time.TimeGlobals
import com.bratenor.types.core.AccessPointItf
import com.bratenor.types.hes.TConnType
import com.bratenor.types.opn.TOpnOperatorType
import com.bratenor.types.uxt.TUxtConnType
import java.util.ArrayList

class UxtAccessPointRecord : ConnectionSample {
    var accessPoint: AccessPointItf? = null

    var localTime: Long = 0

    constructor(type: TConnType) : super(type) {
    }

    fun updateFromAccessPoint(
        enumsList: ArrayList<Map<String, Any>>,
        accessPoint: AccessPointItf?
    ) {
        this.accessPoint = accessPoint
        // Read before hadAccessPoint is overwritten so the present-to-absent transition can be
        // detected below.
        val prevHadAccessFast = hadAccessPoint
        this.hadAccessPoint = accessPoint != null
        if (null != accessPoint) {
            val affinity =
                WfHesConvert.TAffinity2TAffinityType(accessPoint!!.GetAffinity())
            val category = accessPoint!!.GetCategory()
            val mode = accessPoint!!.GetEncMode()
            val details = accessPoint!!.GetOpnDetails()
            val captive = accessPoint!!.IsCaptive()
            var type =
                TOpnOperatorType.OPN_NONE
            if (null != details) {
                type = details!!.GetOperatorType()
            }
            localTime = 0
            // toByte keeps only the low 8 bits, so a dBm value outside -128..127 wraps.
            rssi = accessPoint.GetRssi_dBm().toByte()
            this.netId.netType = TUxtConnType.UCT_WIFI.FromEnumToInt().toByte()

            val ssid = accessPoint!!.GetSsid()
            // plmn is 0 when there is no SSID. Otherwise it is the result of x_2.a called with the
            // SSID text and enumsList.
            this.netId.plmn = if (null == ssid) 0 else {
                val ssidMapper = x_2.b()
                x_2.a(ssidMapper.a as Map<*, *>, ssid.toString(), enumsList)
            }
            this.netId.areaCode = 0
            val bssid = accessPoint!!.GetBssid()
            this.netId.cellId = if (null == bssid) 0 else bssid.toLong()
            this.netId.networkType = affinity.FromEnumToInt().toByte()
            this.netId.subTech = category.fromEnumToInt().toByte()
            encMode = mode.fromEnumToInt().toByte()
            operatorType = type.FromEnumToInt().toByte()
            if (captive) {
                this.captive = 1
            } else {
                this.captive = 0
            }
            wifiFrequency = accessPoint.GetWiFiFrequency()
        } else if (prevHadAccessFast) {
            localTime = TimeGlobals.GetFactory().LocalTime()
        }
    }
}
