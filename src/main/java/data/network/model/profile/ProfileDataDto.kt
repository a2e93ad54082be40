package data.network.model.profile

import d5.b_2

import data.network.model.CreditCardTypeDto
import data.network.model.UserPlanDto

import java.util.Date

/**
 * Only contactName, accountId, phoneNumber, balance, email, changePlanAllowed and plan are
 * non-null; every other field may be null. Money values are Float. nextBillDate is a Date, but
 * renewalDate and activationDate stay raw Strings. cashThreshold is keyed
 * minimum_cash_payment_threshold, not by its property name.
 */
data class ProfileDataDto(
    @field:b_2("contact_name")
    val contactName: String,
    @field:b_2("account_id")
    val accountId: Long,
    @field:b_2("phone_number")
    val phoneNumber: String,
    @field:b_2("balance")
    val balance: Float,
    @field:b_2("email")
    val email: String,
    @field:b_2("credit_card")
    val creditCard: String?,
    @field:b_2("credit_card_type")
    val creditCardType: CreditCardTypeDto?,
    @field:b_2("next_bill_date")
    val nextBillDate: Date?,
    @field:b_2("payment_warning")
    val paymentWarning: Boolean?,
    @field:b_2("change_plan_allowed")
    val changePlanAllowed: Boolean,
    @field:b_2("zipcode")
    val zipcode: String?,
    @field:b_2("plan")
    val plan: UserPlanDto,
    @field:b_2("promo")
    val promo: List<PromoDto>?,
    @field:b_2("user_banks")
    val userBanks: List<UserBankDto>?,
    @field:b_2("referral_links")
    val referralLinks: List<ReferralLinkDto>?,
    @field:b_2("lifeline_renewal")
    val lifelineRenewal: LifelineRenewalDto?,
    @field:b_2("renewal_date")
    val renewalDate: String?,
    @field:b_2("activation_date")
    val activationDate: String?,
    @field:b_2("state")
    val state: String?,
    @field:b_2("ild_promo_allowed")
    val ildPromoAllowed: Boolean?,
    @field:b_2("agcod_available")
    val agcodAvailable: Boolean?,
    @field:b_2("plan_upgrade")
    val planUpgrade: PlanUpgradeDataDto?,
    @field:b_2("person_id")
    val personId: String?,
    @field:b_2("portin_data")
    val portinData: PortinDataDto?,
    @field:b_2("autopay_enabled")
    val autopayEnabled: Boolean?,
    @field:b_2("minimum_cash_payment_threshold")
    val cashThreshold: Float?
)
