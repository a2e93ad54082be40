/*
 * One referral link per bank; either field may be missing.
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

data class ReferralLinkDto(
    @field:SerializedName("bank_name")
    val bankName: String?,
    @field:SerializedName("link")
    val link: String?
)
