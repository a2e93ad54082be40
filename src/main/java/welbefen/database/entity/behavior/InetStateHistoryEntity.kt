/*
 * Records an ssid's inetState with a timestamp; no parameter has a default.
 */
package welbefen.database.entity.behavior

import com.bratenor.types.hes.TInetState
import welbefen.database.entity.WeFiBaseEntity

data class InetStateHistoryEntity(
    val ssid: String,
    val inetState: TInetState,
    private var timestamp: Long
) : WeFiBaseEntity()
