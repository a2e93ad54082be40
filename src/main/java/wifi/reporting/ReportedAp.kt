package wifi.reporting

import com.bratenor.types.Bssid

/**
 * One access point reported to the server, with the time (in minutes) of its last report.
 */
class ReportedAp {
    @JvmField
    var bssid: Bssid? = null

    @JvmField
    var timeStamp: Long = 0
}
