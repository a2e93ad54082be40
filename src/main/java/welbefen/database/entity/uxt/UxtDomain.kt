/*
 * Serializable record of an Int hashedName plus a UxtTags and a UxtHostedApps value, all required.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UxtDomain(
	val hashedName: Int,
	val installationTags: UxtTags,
	val hostedApps: UxtHostedApps
) : Serializable
