package data.network.model.profile

import d5.b_2

import data.network.model.payment.PaymentDataType

/**
 * bankPrice reuses UserBankDto, whose amount also lists "price" as an alternate key.
 */
data class PromoDto(
    @field:b_2("id")
    val id: Int,
    @field:b_2("description")
    val description: String,
    @field:b_2("price")
    val price: Float,
    @field:b_2("name")
    val name: String,
    @field:b_2("available_payment_methods")
    val paymentMethods: List<PaymentDataType>?,
    @field:b_2("bank_price")
    val bankPrice: List<UserBankDto>?
)
