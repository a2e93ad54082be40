/*
 * One promotion from the profile's promo list, with its price, its allowed payment methods and its
 * per-bank prices.
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

import data.network.model.payment.PaymentDataType

/**
 * bank_price reuses UserBankDto, so each entry's amount can also come from a price key.
 */
data class PromoDto(
    @field:SerializedName("id")
    val id: Int,
    @field:SerializedName("description")
    val description: String,
    @field:SerializedName("price")
    val price: Float,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("available_payment_methods")
    val paymentMethods: List<PaymentDataType>?,
    @field:SerializedName("bank_price")
    val bankPrice: List<UserBankDto>?
)
