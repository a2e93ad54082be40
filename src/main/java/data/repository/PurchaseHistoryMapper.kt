/*
 * Converts each purchase in the response data into a PurchaseHistoryItem with the same amount,
 * creation time, currency and title.
 */
package data.repository

import entity.PurchaseHistoryItem
import data.network.api.PurchaseHistoryResponse

object PurchaseHistoryMapper : (PurchaseHistoryResponse) -> List<PurchaseHistoryItem> {

    override fun invoke(param: PurchaseHistoryResponse): List<PurchaseHistoryItem> {
        // The data list is non-nullable, so no empty-list fallback is needed.
        return param.data.map { item ->
            PurchaseHistoryItem(
                amount = item.amount,
                createdAt = item.createdAt,
                currency = item.currency,
                title = item.title
            )
        }
    }
}
