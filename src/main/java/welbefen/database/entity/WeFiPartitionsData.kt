/*
 * Stores one partitions record: a type, a subtype, a JSON payload and a timestamp that defaults to
 * the moment of construction.
 */
package welbefen.database.entity

class WeFiPartitionsData(
    var type: PartitionsDataType = PartitionsDataType.TYPE_UNKNOWN,
    var subtype: String = "",
    var timestamp: Long = System.currentTimeMillis(),
    var json: String = ""
) : WeFiBaseEntity() {
    enum class PartitionsDataType {
        TYPE_UNKNOWN,
        TYPE_AUTHORISATION,
        TYPE_CREDENTIALS,
        TYPE_PARTITIONS_LIST,
        TYPE_PARTITION_DETAILS
    }
}
