package data.network.model

import d5.b_2

import java.util.Date

/**
 * All fields are non-null. The amount is a Float, so cents can round.
 */
data class TransactionDataDto(
    @field:b_2("id") val id: Long,
    @field:b_2("amount") val amount: Float,
    @field:b_2("description") val description: String,
    @field:b_2("bank_name") val bankName: String,
    @field:b_2("date") val date: Date,
)
