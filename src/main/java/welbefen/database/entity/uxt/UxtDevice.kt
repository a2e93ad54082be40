/*
 * Serializable device record in which only simOperatorId is required; the other five fields may be
 * null.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UxtDevice(
	val ueid: String?,
	val vendor: String?,
	val model: String?,
	val osVersion: String?,
	val homeCarrier: String?,
	val simOperatorId: String
) : Serializable
