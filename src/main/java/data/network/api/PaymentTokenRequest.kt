package data.network.api

import json.JsonName

/**
 * paymentToken may be null; offerAutopay is always sent as a boolean.
 */
class PaymentTokenRequest(@field:JsonName("payment_token") private val paymentToken: String?, @field:JsonName("offer_autopay") private val offerAutopay: Boolean)
