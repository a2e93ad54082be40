/*
 * Serializable bundle of a device and three UxtStringHash lists; the @Json names set the short
 * JSON keys dev, dName and tNames.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UxtExtraObjects(
	@Json(name = "dev") val uxtDevice: UxtDevice,
	val ssids: List<UxtStringHash>,
	@Json(name = "dName") val domainName: List<UxtStringHash>,
	@Json(name = "tNames") val tagNames: List<UxtStringHash>
) : Serializable
