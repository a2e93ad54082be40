/*
 * Holds an ssid with className, methodName and line text, all required except id.
 */
package welbefen.database.entity.behavior

import com.squareup.moshi.JsonClass
import welbefen.database.entity.WeFiBaseEntity

/**
 * Moshi generates a JSON adapter for this class at build time.
 */
@JsonClass(generateAdapter = true)
data class InetStateTraceEntity(
    override val id: Long = 0L,
    val ssid: String,
    val className: String,
    val methodName: String,
    val line: String
) : WeFiBaseEntity()
