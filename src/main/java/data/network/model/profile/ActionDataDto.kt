/*
 * The link an action opens, with an optional type label.
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

data class ActionDataDto(
    @field:SerializedName("type") val type: String?,
    @field:SerializedName("url") val url: String,
)
