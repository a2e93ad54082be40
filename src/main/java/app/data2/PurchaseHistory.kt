/*
 * Holds one purchase record: its id, name, price and date.
 */
package app.data2

import java.util.Date

data class PurchaseHistory(
    val id: String,
    val name: String,
    val price: Float,
    val date: Date,
)
