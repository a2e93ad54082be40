/*
 * Builds a PaymentToken from the response: data becomes amount, order becomes orderId, and missing
 * values default to empty strings or false.
 */
package data.repository

import entity.PaymentToken
import data.network.api.PaymentTokenResponse

object PaymentTokenMapper : (PaymentTokenResponse) -> PaymentToken {

    override fun invoke(param: PaymentTokenResponse): PaymentToken {
        with(param) {
            return PaymentToken(
                amount = data ?: "",
                orderId = order ?: "",
                isSuccess = success ?: false
            )
        }
    }
}
