/*
 * Serializable wrapper holding one required list of UxtDomain records.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UxtDomains(
	val domains: List<UxtDomain>
	) : Serializable
