/*
 * Holds one location fix (timestamp, latitude, longitude, accuracy) that is fixed at construction.
 * toString formats it for logs and renders the timestamp through the shared time factory.
 */
package app.uxt

import com.bratenor.time.TimeGlobals

class PreciseLocation {

    // Members
    val timestamp: Long
    val latitude: Double
    val longitude: Double
    val accuracy: Int

    constructor(timestamp_: Long, latitude_: Double, longitude_: Double, accuracy_: Int) {
        timestamp = timestamp_
        latitude = latitude_
        longitude = longitude_
        accuracy = accuracy_
    }

    override fun toString(): String {
        val sb: StringBuilder = StringBuilder()
        sb.append("WfUxtPreciseLocation:{ ")
        sb.append("timestamp=").append(TimeGlobals.GetFactory().TimeString(timestamp)).append(", ")
        sb.append("latitude=").append(latitude).append(", ")
        sb.append("longitude=").append(longitude).append(", ")
        sb.append("accuracy=").append(accuracy).append("}")

        return sb.toString()
    }

    companion object {
        var instanceCount: Int = 0
    }
}
