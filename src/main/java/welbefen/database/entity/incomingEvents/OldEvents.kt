/*
 * Holds an immutable event record with a required timestamp, source and state. The id, old state,
 * SSID and both ignore flags have defaults, and Moshi generates its JSON adapter.
 */
package welbefen.database.entity.incomingEvents

import com.squareup.moshi.JsonClass
import welbefen.database.entity.WeFiBaseEntity

@JsonClass(generateAdapter = true)
internal class OldEvents(override val id: Long = 0, val timestamp: Long,
                         val source : String,
                         val state: String,
                         val oldState: String? = null,
                         val ssid: String? = null,
                         val startIgnoreStatus: Boolean = false,
                         val endIgnoreStatus: Boolean = false) : WeFiBaseEntity()
