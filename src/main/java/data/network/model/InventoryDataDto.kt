/*
 * One stock entry, pairing a numeric id with a color name.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

data class InventoryDataDto(
    @SerializedName("id")
    val id: Long,
    @SerializedName("color")
    val color: String,
)
