/*
 * Holds one received-callback record as a mutable entity extending WeFiBaseEntity. The constructor
 * sets a timestamp, an optional source, a callback name and a network, and four optional detail
 * strings are set afterwards. Equality, hashing and the text form all cover the same nine
 * properties, id included.
 */
package welbefen.database.entity.incomingEvents

import welbefen.database.entity.WeFiBaseEntity

internal class CallbacksReceived(var timestamp: Long
                                 , var source : String?
                                 , var callbackName: String
                                 , var network: String) : WeFiBaseEntity() {

    /**
     * Starts at 0 until assigned; because equals compares it, two records with identical data but
     * different ids are unequal.
     */
    override var id = 0L

    /**
     * These four details are not constructor parameters, so they stay null unless set after
     * construction.
     */
    var networkCapabilities: String? = null
    var cellInfo: String? = null
    var wifiInfo: String? = null
    var ssid: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallbacksReceived) return false
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        if (source != other.source) return false
        if (callbackName != other.callbackName) return false
        if (network != other.network) return false
        if (networkCapabilities != other.networkCapabilities) return false
        if (cellInfo != other.cellInfo) return false
        if (wifiInfo != other.wifiInfo) return false
        if (ssid != other.ssid) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the nine properties that equals checks, in the same order, multiplying by 31 at
        // each step and using 0 for null, so equal records get equal hashes.
        var result = id.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + callbackName.hashCode()
        result = 31 * result + network.hashCode()
        result = 31 * result + (networkCapabilities?.hashCode() ?: 0)
        result = 31 * result + (cellInfo?.hashCode() ?: 0)
        result = 31 * result + (wifiInfo?.hashCode() ?: 0)
        result = 31 * result + (ssid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "CallbacksReceived(id=$id, timestamp=$timestamp, source=$source, callbackName=$callbackName, " +
            "network=$network, networkCapabilities=$networkCapabilities, cellInfo=$cellInfo, " +
            "wifiInfo=$wifiInfo, ssid=$ssid)"
}
