package data.network.model.profile

import d5.b_2

/**
 * Both fields are nullable, so a link may come without a bank name.
 */
data class ReferralLinkDto(
    @field:b_2("bank_name")
    val bankName: String?,
    @field:b_2("link")
    val link: String?
)
