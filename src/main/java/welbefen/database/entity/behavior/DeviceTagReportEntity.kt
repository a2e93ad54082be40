/*
 * Holds a nullable tag with firstSet and lastSet values, defaulting to zero.
 */
package welbefen.database.entity.behavior

data class DeviceTagReportEntity(
    override val id: Long = 0L,
    var firstSet: Long = 0L,
    var lastSet: Long = 0L,
    var tag: String? = null
) : BehaviorBaseEntity()
