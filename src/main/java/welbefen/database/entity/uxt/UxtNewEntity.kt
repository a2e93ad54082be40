/*
 * Holds the same record fields as UxtNew without the pixel list, but read, status, HTTP outcome
 * and error text come in through the constructor, and a processedTime stamp is added. It is a data
 * class, yet equals, hashCode and toString are written out by hand. They replace the generated
 * ones, so all three must be kept in step when a field is added.
 */
package welbefen.database.entity.uxt

import com.bratenor.net.TWfHttpResult
import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.enums.UxtProcessedStatus

data class UxtNewEntity(
    var filename: String,
    var timestamp: Long,
    private val header: UxtHeader?,
    private val domains: UxtDomains?,
    private val installedApps: List<String>,
    private val installedSysApps: List<String>,
    private val pastUrlsList: List<String>,
    private val extraObjects: UxtExtraObjects?,
    private val crc: Long?,
    private var read: Boolean,
    var processed: UxtProcessedStatus,
    var tWfHttpResult: TWfHttpResult?,
    var errorMessage: String?,
): WeFiBaseEntity() {
    /**
     * Not a constructor parameter, so it stays 0 for every instance and copy() cannot set it.
     */
    override val id: Long  = 0L

    /** When the status last changed; not part of equals. */
    var processedTime: Long = 0L

    /**
     * Checks id and then the constructor fields, stopping at the first mismatch. Mutable fields
     * such as processed are included, so an instance stored as a hash key must not be changed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UxtNewEntity) return false

        if (id != other.id) return false
        if (filename != other.filename) return false
        if (timestamp != other.timestamp) return false
        if (header != other.header) return false
        if (domains != other.domains) return false
        if (installedApps != other.installedApps) return false
        if (installedSysApps != other.installedSysApps) return false
        if (pastUrlsList != other.pastUrlsList) return false
        if (extraObjects != other.extraObjects) return false
        if (crc != other.crc) return false
        if (read != other.read) return false
        if (processed != other.processed) return false
        if (tWfHttpResult != other.tWfHttpResult) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    /**
     * Uses the same 31-multiplier fold as UxtNew over exactly the fields equals compares, with a
     * null field adding 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + filename.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (domains?.hashCode() ?: 0)
        result = 31 * result + installedApps.hashCode()
        result = 31 * result + installedSysApps.hashCode()
        result = 31 * result + pastUrlsList.hashCode()
        result = 31 * result + (extraObjects?.hashCode() ?: 0)
        result = 31 * result + (crc?.hashCode() ?: 0)
        result = 31 * result + read.hashCode()
        result = 31 * result + processed.hashCode()
        result = 31 * result + (tWfHttpResult?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UxtNewEntity(id=$id, filename=$filename, timestamp=$timestamp, header=$header, domains=$domains, installedApps=$installedApps, installedSysApps=$installedSysApps, pastUrlsList=$pastUrlsList, extraObjects=$extraObjects, crc=$crc, read=$read, processed=$processed, tWfHttpResult=$tWfHttpResult, errorMessage=$errorMessage)"
    }

}
