package data.network.model

import d5.b_2

import java.util.Date

/**
 * All fields are non-null. The id is a String here but a Long in TransactionDataDto.
 */
data class PurchaseHistoryDataDto(
    @field:b_2("id") val id: String,
    @field:b_2("name") val name: String,
    @field:b_2("price") val price: Float,
    @field:b_2("date") val date: Date,
)
