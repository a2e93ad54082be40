/*
 * Converts the entries of a bank transaction response into RewardTransaction objects, copying
 * balance, device id, IMEI, sum and description; a missing data list gives an empty list.
 */
package data.repository

import entity.RewardTransaction
import data.network.api.BankTransactionResponse

object RewardHistoryMapper : (BankTransactionResponse) -> List<RewardTransaction> {

    override fun invoke(param: BankTransactionResponse): List<RewardTransaction> {
        return param.data?.map { item ->
            RewardTransaction(
                balance = item.balance,
                deviceId = item.deviceId,
                imei = item.imei,
                sum = item.sum,
                desc = item.desc
            )
        } ?: emptyList()
    }
}
