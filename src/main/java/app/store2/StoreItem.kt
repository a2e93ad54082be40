/*
 * Copies a top-up's id, name and price into a list row, formatting the price text once at
 * construction.
 */
package app.store2

import app.data2.UserTopup
import app.ui.base.BaseItem
import formatting.formatAmount

class StoreItem(item: UserTopup) : BaseItem(0) {
    val itemId: Long
    val name: String
    val price: Float
    val priceText: String

    init {
        itemId = item.id.toLong()
        name = item.name
        price = item.price
        priceText = item.price.formatAmount()
    }
}
