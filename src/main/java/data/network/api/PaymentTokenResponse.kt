package data.network.api

import json.JsonName

/**
 * Both payment_token and url are nullable, so either may be absent.
 */
class PaymentTokenResponse(@field:JsonName("payment_token") val payment_token: String?, @field:JsonName("url") val url: String?) : Response()
