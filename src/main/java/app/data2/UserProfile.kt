/*
 * Read-only snapshot of one user's account, nesting a UserPlan alongside optional LifelineRenewal,
 * PlanUpgrade and PortinData records.
 */
package app.data2

import domain.model.CreditCardType
import java.util.Date

/**
 * Nullable fields such as creditCard, nextBillDate and autopayEnabled can be absent and need null
 * checks, and the List<Any> fields need casts before use.
 */
data class UserProfile(
    val contactName: String,
    val accountId: Long,
    val phoneNumber: String,
    val balance: Float,
    val email: String,
    val creditCard: String?,
    val creditCardType: CreditCardType?,
    val nextBillDate: Date?,
    val paymentWarning: Boolean?,
    val changePlanAllowed: Boolean,
    val zipcode: String?,
    val plan: UserPlan,
    val promotions: List<Any>,
    val userBanks: List<Any>,
    val referralLinks: List<Any>,
    val lifelineRenewal: LifelineRenewal?,
    val renewalDate: String?,
    val activationDate: String?,
    val state: String?,
    val ildPromoAllowed: Boolean,
    val agcodAvailable: Boolean,
    val planUpgrade: PlanUpgrade?,
    val personId: String?,
    val portinData: PortinData?,
    val autopayEnabled: Boolean?,
    val cashThreshold: Float,
)
