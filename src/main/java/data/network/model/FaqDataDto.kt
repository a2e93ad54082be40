/*
 * One FAQ entry as parsed by Gson: numeric id, title and body text.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

data class FaqDataDto(
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
)
