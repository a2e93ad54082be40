package wifi.reporting

import com.bratenor.types.Bssid

/**
 * One access point reported to the server (a row of the reportedAps table): its bssid and the
 * time of the last report, in minutes.
 */
class ReportedAp {
    var bssid: Bssid? = null
    var timeStamp: Long = 0
}
