package welbefen.database.entity

import com.bratenor.sdk.common.WeFiApAffinity

/**
 * The affinity the user gave a named spot; one entry per ssid.
 */
class WeFiNetworkAffinity(
    val ssid: String,
    var affinity: WeFiApAffinity?
) : WeFiBaseEntity()
