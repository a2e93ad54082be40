/*
 * App name plus two required Long versions, stored under their property names in JSON.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UxtHostedApp(val appName: String, val hostedVersion: Long, val wefiVersion: Long) : Serializable
