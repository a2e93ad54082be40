/*
 * Gson model of one purchase history entry: a String id, name, Float price and a java.util.Date.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

import java.util.Date

data class PurchaseHistoryDataDto(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("price") val price: Float,
    @field:SerializedName("date") val date: Date,
)
