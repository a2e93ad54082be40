/*
 * Gson model of one transaction, with a numeric Long id, Float amount, description, bank name and
 * date.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

import java.util.Date

data class TransactionDataDto(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("amount") val amount: Float,
    @field:SerializedName("description") val description: String,
    @field:SerializedName("bank_name") val bankName: String,
    @field:SerializedName("date") val date: Date,
)
