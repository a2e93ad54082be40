/*
 * Holds one connection record (timestamp, type, action, optional SSID) as a mutable entity
 * extending WeFiBaseEntity, with equality, hashing and text form covering those four properties
 * plus id.
 */
package welbefen.database.entity.incomingEvents

import welbefen.database.entity.WeFiBaseEntity

internal class Connection (var timestamp: Long, var type: String,
                           var action: String, var ssid: String?) : WeFiBaseEntity() {

    override var id = 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Connection) return false
        // id takes part in equality, so a record with id 0 is unequal to the same data carrying
        // another id.
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        if (type != other.type) return false
        if (action != other.action) return false
        if (ssid != other.ssid) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + action.hashCode()
        // A null SSID contributes 0, which matches equals treating two null SSIDs as equal.
        result = 31 * result + (ssid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "Connection(id=$id, timestamp=$timestamp, type=$type, action=$action, ssid=$ssid)"
}
