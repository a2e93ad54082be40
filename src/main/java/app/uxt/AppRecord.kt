/*
 * Tracks one app's usage session (start time, accumulated duration, cumulative received and
 * transmitted bytes, start and end reasons) and packs it into a byte buffer. A caller creates the
 * record when the session starts, feeds traffic counter samples to onTraffic, closes it with
 * endRecord, then calls serialize. The serialized layout is a 2-byte name length, the UTF-8 name,
 * five 64-bit values (sessionId, startTime, durationMillis, totalRx, totalTx) and two reason
 * bytes. Equality and hashing use only appName and startTime.
 */
package app.uxt

import com.bratenor.file.WfFileFormat
import com.bratenor.logger.WfLog
import com.bratenor.time.TimeGlobals
import com.bratenor.types.uxt.TAppRecordReason
import java.io.IOException

class AppRecord(val appName: String?, val startTime: Long, val startReason: TAppRecordReason, val sessionId: Long) {

    var durationMillis: Long = 0
    /**
     * -1 means no traffic sample has arrived yet; it is written out as -1 if onTraffic was never
     * called.
     */
    var totalRx: Long = -1
    var totalTx: Long = -1
    /**
     * A negative previous counter means there is no baseline. The first onTraffic call then only
     * zeroes the totals and stores the baseline.
     */
    var prevRx: Long = -1
    var prevTx: Long = -1

    var offset: Int = 0
    var endReason: TAppRecordReason = TAppRecordReason.NOT_VALID

    /**
     * Duration is added with +=, so repeated calls accumulate. For example, startTime 1000 and
     * endTime 4000 add 3000 ms. With a non-positive startTime, neither duration nor endReason
     * changes.
     */
    fun endRecord(endTime: Long, endReason: TAppRecordReason) {
        if (startTime > 0) {
            val sessionDurationMillis: Long = endTime - startTime
            durationMillis += sessionDurationMillis
            this.endReason = endReason

        }
        WfLog.Debug("UXT", StringBuilder("WfGeoAppRecord.OnAppRecordEnd: ").append(this.toString()))
    }

    /**
     * Samples are cumulative counters, and only deltas are added. With prev 100/50 and curr
     * 160/50, totalRx grows by 60 and totalTx by 0. If either counter goes down, the sample is
     * logged and dropped without moving the baseline, so the next sample is compared with the old
     * values.
     */
    fun onTraffic(currRx: Long, currTx: Long) {
        if (prevRx < 0 || prevTx < 0) {
            this.totalRx = 0
            this.totalTx = 0
        } else if ((currRx >= prevRx) && (currTx >= prevTx)) {
            // Nothing new since the previous sample
            if (currRx == prevRx && currTx == prevTx) {
                return
            }
            totalRx += currRx - prevRx
            totalTx += currTx - prevTx
        } else {
            val s = StringBuilder("GeoRecord invalid traffic: ")
                .append("currRx=").append(currRx).append(", currTx=").append(currTx)
                .append(", prevRx=").append(prevRx).append(", prevTx=").append(prevTx)
            WfLog.Warn(appName, s)
            return
        }
        val msg = StringBuilder("WfGeoAppRecord.OnTraffic:      ").append(this.toString())
            .append(". currRx=").append(currRx).append(", currTx=").append(currTx)
            .append(", prevRx=").append(prevRx).append(", prevTx=").append(prevTx)
        WfLog.Debug("UXT", msg)

        prevRx = currRx
        prevTx = currTx
    }

    fun serialize(bytes: ByteArray): Int {
        // Reset so every call writes from the start of the buffer.
        offset = 0

        // Leave space for 2 bytes of 'len prefix' before serializing the string
        val strToSerialize: String = appName ?: ""
        try {
            // The name starts at index 2. The returned end offset minus those 2 prefix bytes gives
            // the name length written at index 0.
            offset = WfFileFormat.SerializeUTF8(strToSerialize, bytes, 2, 510)
            WfFileFormat.SerializeInt16((offset - 2).toShort(), bytes, 0)
        } catch (ex: IOException) {
            WfLog.Warn("UXT", "SerializeUTF8: buffer too small")
        }

        offset = WfFileFormat.SerializeInt64(sessionId, bytes, offset)
        offset = WfFileFormat.SerializeInt64(startTime, bytes, offset)
        offset = WfFileFormat.SerializeInt64(durationMillis, bytes, offset)
        offset = WfFileFormat.SerializeInt64(totalRx, bytes, offset)
        offset = WfFileFormat.SerializeInt64(totalTx, bytes, offset)
        // Reasons are clamped to 0..127 to fit one signed byte, so 200 becomes 127 and -1 becomes
        // 0.
        var startResInt: Int = startReason.FromEnumToInt()
        if (startResInt < 0) {
            startResInt = 0
        }
        if (startResInt > Byte.MAX_VALUE) {
            startResInt = Byte.MAX_VALUE.toInt()
        }
        bytes[offset++] = startResInt.toByte()
        var endResInt: Int = endReason.FromEnumToInt()
        if (endResInt < 0) {
            endResInt = 0
        }
        if (endResInt > Byte.MAX_VALUE) {
            endResInt = Byte.MAX_VALUE.toInt()
        }
        bytes[offset++] = endResInt.toByte()

        return offset
    }

    override fun equals(other: Any?): Boolean {
        // sessionId, duration, traffic and reasons are ignored, so two records with the same name
        // and start time are equal.
        val otherRecord = other as? AppRecord ?: return false
        val otherAppName: String? = otherRecord.appName
        val otherStartTime: Long = otherRecord.startTime
        if (startTime != otherStartTime) return false
        if (appName == null) {
            if (otherAppName != null) return false
        } else if (appName != otherAppName) {
            return false
        }
        return true
    }

    /**
     * Only the low 32 bits of startTime are used. The value is 31 * (31 + startTime.toInt()) + the
     * name's hash, or + 0 for a null name.
     */
    override fun hashCode(): Int {
        val prime = 31
        val result = 1
        return (prime * (prime * result + (startTime.toInt()))
                + (if ((appName == null)) 0 else appName.hashCode()))

    }

    override fun toString(): String {
        val startTimeStr: String = TimeGlobals.GetFactory().TimeString(startTime)
        val sb = ("AppRecord: sessionId=" + sessionId +
                ", appName=" + appName +
                ", recordStart=" + startTime + "(" + startTimeStr + ")" +
                ", durationMilli=" + durationMillis +
                ", totalRx=" + totalRx +
                ", totalTx=" + totalTx +
                ", startRes=" + startReason +
                ", endRes=" + endReason)
        return sb
    }

    companion object {
        var instanceCount: Int = 0
    }
}
