/*
 * Holds one event record: counters, times, parameters and an ssid, each with a default so it
 * builds without arguments.
 */
package welbefen.database.entity.behavior

data class EventEntity(
    override val id: Long = 0L,
    var clVer: Long = 0L,
    var cnr: Long = 0L,
    private var cnu: Long = 0L,
    var connectionId: Long = 0L,
    var duration: Long = 0L,
    var evTmLcl: Long = 0L,
    var evTmSrvr: Long = 0L,
    var evTmUtc: Long = 0L,
    var failReason: Int = 0,
    var intParam1: Int = 0,
    var recType: Int = 0,
    var ssid: String? = null,
    var strParam1: String? = null
) : BehaviorBaseEntity() {
    /**
     * defaultId reads evTmLcl rather than id, so it follows that field whenever it is reassigned.
     */
    override val defaultId: Long
        get() = evTmLcl
}
