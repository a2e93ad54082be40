package data.network.model.profile

import d5.b_2

/**
 * Shared by userBanks and PromoDto.bankPrice; amount also lists "price" as an alternate key.
 */
data class UserBankDto(
    @field:b_2("name")
    val name: String?,
    @field:b_2("amount", alternate = ["price"])
    val amount: Float?
)
