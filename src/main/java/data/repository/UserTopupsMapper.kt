/*
 * Maps each top-up entry to a TopUp with amount, IMEI, time and currency, the same mapping that
 * TrumanItemsMapper performs; null data yields an empty list.
 */
package data.repository

import entity.TopUp

import data.network.api.UserTopupsResponse

object UserTopupsMapper : (UserTopupsResponse) -> List<TopUp> {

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
