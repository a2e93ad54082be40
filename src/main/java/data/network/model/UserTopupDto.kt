/*
 * A top-up offer, read by Gson with the same keys and shape as a plan; bank_price holds
 * UserBankDto entries and available_payment_methods the accepted payment types.
 */
package data.network.model

import com.google.gson.annotations.SerializedName
import data.network.model.payment.PaymentDataType
import data.network.model.profile.UserBankDto

data class UserTopupDto(
    @field:SerializedName("id") val id: Int,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("price") val price: Float,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("available_payment_methods") val paymentMethods: List<PaymentDataType>?,
    @field:SerializedName("bank_price") val bankPrice: List<UserBankDto>?,
)
