/*
 * Holds one record: a file name and timestamp, an optional header, domains and extra objects,
 * lists of installed apps, system apps and past URLs, a checksum, a processing status, and the
 * outcome of an HTTP attempt with its error text. The constructor sets the content fields once.
 * Read, processed, filename, timestamp, tWfHttpResult and errorMessage stay mutable so later steps
 * can update them. Equality, hashing and the text form all cover the same set of fields, the
 * mutable ones included.
 */
package welbefen.database.entity.uxt

import com.bratenor.net.TWfHttpResult
import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.enums.UxtProcessedStatus

class UxtNew : WeFiBaseEntity {
    /**
     * Fixed at 0 for every instance, so id never tells two records apart in equals or hashCode.
     */
    override val id: Long = 0L

    var filename: String
    var timestamp: Long
    val header: UxtHeader?
    val domains: UxtDomains?
    val uxtPixels: List<Any>? = null
    val installedApps: List<String>
    val installedSysApps: List<String>
    val extraObjects: UxtExtraObjects?
    var read = false

    val crc: Long?
    val pastUrlsList: List<String>

    var processed: UxtProcessedStatus

    /**
     * Starts as WF_HTTP_UNSET rather than null, and errorMessage starts non-null, until a caller
     * records an outcome.
     */
    var tWfHttpResult: TWfHttpResult? = TWfHttpResult.WF_HTTP_UNSET
    var errorMessage: String? = ""

    constructor(
        filename: String,
        timestamp: Long,
        header: UxtHeader?,
        domains: UxtDomains?,
        installedApps: List<String>,
        installedSysApps: List<String>,
        pastUrlsList: List<String>,
        extraObjects: UxtExtraObjects?,
        crc: Long?,
        processed: UxtProcessedStatus
    ) : super() {
        this.filename = filename
        this.timestamp = timestamp
        this.header = header
        this.domains = domains
        this.installedApps = installedApps
        this.installedSysApps = installedSysApps
        this.pastUrlsList = pastUrlsList
        this.extraObjects = extraObjects
        this.crc = crc
        this.processed = processed
    }

    /**
     * Compares the fields one by one and returns false at the first difference. Because mutable
     * fields such as processed and read take part, an instance held as a hash key or set element
     * must not be changed while stored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UxtNew) return false

        if (id != other.id) return false
        if (filename != other.filename) return false
        if (timestamp != other.timestamp) return false
        if (header != other.header) return false
        if (domains != other.domains) return false
        if (uxtPixels != other.uxtPixels) return false
        if (installedApps != other.installedApps) return false
        if (installedSysApps != other.installedSysApps) return false
        if (pastUrlsList != other.pastUrlsList) return false
        if (extraObjects != other.extraObjects) return false
        if (crc != other.crc) return false
        if (read != other.read) return false
        if (processed != other.processed) return false
        if (tWfHttpResult != other.tWfHttpResult) return false

        return errorMessage == other.errorMessage
    }

    /**
     * Folds each field in with the multiplier 31, and a null field adds 0. For example, id 0 gives
     * 0, then a filename hashing to 7 gives 31*0+7 = 7 before the timestamp is added.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + filename.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (domains?.hashCode() ?: 0)
        result = 31 * result + (uxtPixels?.hashCode() ?: 0)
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
        return "UxtNew(id=$id, filename=$filename, timestamp=$timestamp, header=$header, " +
                "domains=$domains, uxtPixels=$uxtPixels, installedApps=$installedApps, " +
                "installedSysApps=$installedSysApps, pastUrlsList=$pastUrlsList, extraObjects=" +
                "$extraObjects, crc=$crc, read=$read, processed=$processed, tWfHttpResult=" +
                "$tWfHttpResult, errorMessage=$errorMessage)"
    }

}
