/*
 * Maps each top-up entry to a TopUp with the same amount, IMEI, time and currency; null data
 * yields an empty list.
 */
package data.repository

import entity.TopUp
import data.network.api.UserTopupsResponse

object TrumanItemsMapper : (UserTopupsResponse) -> List<TopUp> {

    override fun invoke(param: UserTopupsResponse): List<TopUp> {
        return param.data?.map { item ->
            TopUp(
                amount = item.amount,
                imei = item.imei,
                time = item.time,
                currency = item.currency
            )
        } ?: emptyList()
    }
}
