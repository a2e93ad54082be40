/*
 * Response returning a nullable payment token and a nullable URL alongside the status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class PaymentTokenResponse(@field:SerializedName("payment_token") val payment_token: String?, @field:SerializedName("url") val url: String?) : Response()
