package welbefen.database.entity

/**
 * A beacon waiting to be sent (table BeaconEntity): name is its content, payload the file-name
 * prefix sent beside it (none when null).
 */
class BeaconEntity(
    val name: String,
    val payload: String?
) : WeFiBaseEntity()
