package app.data2

import java.util.Date

/**
 * One entry of the reward bank's history.
 */
data class BankTransaction(
    val id: Long,
    val amount: Float,
    val description: String,
    val bankName: String,
    val date: Date,
)
