package welbefen.database.entity

/**
 * A beacon waiting to be sent: its content and the file-name prefix it is sent under (the
 * `BeaconEntity` table: content, filenamePrefix, id).
 */
class BeaconEntity(
    val content: String,
    val filenamePrefix: String
) : WeFiBaseEntity() {
    override var id: Long = 0L
}
