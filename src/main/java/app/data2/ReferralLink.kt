/*
 * Pairs a bank name with the referral link for it.
 */
package app.data2

data class ReferralLink(
    val bankName: String,
    val link: String,
)
