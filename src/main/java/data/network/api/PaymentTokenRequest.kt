/*
 * Request body pairing a nullable payment token with the offer_autopay flag.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class PaymentTokenRequest(@field:SerializedName("payment_token") private val paymentToken: String?, @field:SerializedName("offer_autopay") private val offerAutopay: Boolean)
