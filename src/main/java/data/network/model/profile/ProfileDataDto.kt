/*
 * Holds the account profile payload that Gson reads from JSON. Each property is tied to its
 * snake_case key through a field-level SerializedName. Nested objects such as the plan, promos,
 * user banks, referral links, lifeline renewal and port-in data are parsed into their own DTO
 * classes, so one response fills the whole tree. A nullable property is left null when its key is
 * missing or null.
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

import data.network.model.CreditCardTypeDto
import data.network.model.UserPlanDto

import java.util.Date

/**
 * Gson sets fields by reflection and does not run this constructor, so non-null types such as
 * contactName or plan are not checked and can still hold null if the JSON leaves them out. The key
 * minimum_cash_payment_threshold is read into cashThreshold.
 */
data class ProfileDataDto(
    @field:SerializedName("contact_name")
    val contactName: String,
    @field:SerializedName("account_id")
    val accountId: Long,
    @field:SerializedName("phone_number")
    val phoneNumber: String,
    @field:SerializedName("balance")
    val balance: Float,
    @field:SerializedName("email")
    val email: String,
    @field:SerializedName("credit_card")
    val creditCard: String?,
    @field:SerializedName("credit_card_type")
    val creditCardType: CreditCardTypeDto?,
    @field:SerializedName("next_bill_date")
    val nextBillDate: Date?,
    @field:SerializedName("payment_warning")
    val paymentWarning: Boolean?,
    @field:SerializedName("change_plan_allowed")
    val changePlanAllowed: Boolean,
    @field:SerializedName("zipcode")
    val zipcode: String?,
    @field:SerializedName("plan")
    val plan: UserPlanDto,
    @field:SerializedName("promo")
    val promo: List<PromoDto>?,
    @field:SerializedName("user_banks")
    val userBanks: List<UserBankDto>?,
    @field:SerializedName("referral_links")
    val referralLinks: List<ReferralLinkDto>?,
    @field:SerializedName("lifeline_renewal")
    val lifelineRenewal: LifelineRenewalDto?,
    @field:SerializedName("renewal_date")
    val renewalDate: String?,
    @field:SerializedName("activation_date")
    val activationDate: String?,
    @field:SerializedName("state")
    val state: String?,
    @field:SerializedName("ild_promo_allowed")
    val ildPromoAllowed: Boolean?,
    @field:SerializedName("agcod_available")
    val agcodAvailable: Boolean?,
    @field:SerializedName("plan_upgrade")
    val planUpgrade: PlanUpgradeDataDto?,
    @field:SerializedName("person_id")
    val personId: String?,
    @field:SerializedName("portin_data")
    val portinData: PortinDataDto?,
    @field:SerializedName("autopay_enabled")
    val autopayEnabled: Boolean?,
    @field:SerializedName("minimum_cash_payment_threshold")
    val cashThreshold: Float?
)
