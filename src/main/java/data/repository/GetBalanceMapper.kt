/*
 * Turns a balance response into a UserBalance. The account, talk and SMS sections each supply a
 * balance type plus a remaining amount and a period end. Each additional-info entry becomes an
 * AdditionalIDataInfoData, with zero or UNKNOWN used for missing fields.
 */
package data.repository

import data.network.api.UserBalanceResponse

import domain.model.AdditionalIDataInfoData
import domain.model.ProductType
import domain.model.UserBalance
import domain.model.UserBalanceType

object GetBalanceMapper : (UserBalanceResponse) -> UserBalance {

    override fun invoke(param: UserBalanceResponse): UserBalance {
        with(param.data) {
            // Each balance type is found with valueOf on the descriptor's name, which throws
            // IllegalArgumentException if the domain enum has no constant of that name. The
            // UNKNOWN fallback for kind covers only a null kind, not a name that fails to match.
            return UserBalance(
                accountType = accountType?.descriptor?.run { UserBalanceType.valueOf(name) },
                talkAccountType = talk?.descriptor?.run { UserBalanceType.valueOf(name) },
                smsAccountType = sms?.descriptor?.run { UserBalanceType.valueOf(name) },
                weeklyCallsRemaining = talk?.remaining,
                weeklyCallsResetAt = talk?.periodEnd,
                weeklySmsRemaining = sms?.remaining,
                weeklySmsResetAt = sms?.periodEnd,
                accountBalance = accountType?.remaining,
                monthlyAmount = accountType?.periodEnd,
                additionalInfo = additionalInfo?.map { item ->
                    AdditionalIDataInfoData(
                        type = item.kind?.run { ProductType.valueOf(name) } ?: ProductType.UNKNOWN,
                        total = item.total ?: 0f,
                        subscription = item.subscription ?: 0f,
                        callEndsAt = item.expiresCallsAt ?: 0,
                        internetEndsAt = item.expiresInternetAt ?: 0,
                        subscriptionRemovedAt = item.subscriptionRemovedAt
                    )
                } ?: emptyList()
            )
        }
    }
}
