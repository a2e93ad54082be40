/*
 * Builds a UserProfile from a profile response, or returns null when the response has no data.
 * Plain fields are copied, nullable lists become empty lists, and missing strings, flags and
 * amounts get empty, false or zero defaults. The nested lifeline renewal and plan upgrade are
 * turned into domain types according to their ActionType. The port-in block is translated by
 * mapping its DTO status to PortinStatus and turning its carriers and eligibility into entity
 * objects.
 */
package data.repository

import entity.UserBank
import entity.UserPlan
import entity.UserProfile
import entity.LifelineRenewal
import entity.FormRenewalAction
import entity.RedirectRenewalAction
import entity.ContactRenewalAction
import entity.PlanUpgrade
import entity.RedirectUpgradeAction
import entity.PortIn
import entity.Promo
import entity.ReferralLink
import entity.Carrier
import entity.Eligibility

import data.network.api.UserProfileResponse
import data.network.model.profile.ActionType
import data.network.model.profile.PortinStatusDto

import domain.model.CreditCardType
import domain.model.LifelineRenewalType
import domain.model.PortinStatus
import domain.model.UpgradeType

object UserProfileMapper : (UserProfileResponse) -> UserProfile? {

    override fun invoke(param: UserProfileResponse): UserProfile? {
        return param.data?.run {
            // Credit card type uses CreditCardType.valueOf on the DTO's name, which throws
            // IllegalArgumentException for a name the domain enum lacks. emailVerified, isActive
            // and hasSaved pass through with no defaults.
            UserProfile(
                fullName = fullName,
                accountId = accountId,
                email = email,
                accountBalance = accountBalance,
                phoneNumber = phoneNumber,
                address = address,
                creditCardType = creditCardType?.run { CreditCardType.valueOf(name) },
                birthDate = birthDate,
                emailVerified = emailVerified,
                isActive = isActive,
                nickname = nickname,
                plan = plan.run {
                    // plan is read with no safe call, unlike the optional sections, and is copied
                    // field by field into the same UserPlan shape that UserPlansMapper produces.
                    UserPlan(
                        name = name,
                        code = code,
                        price = price,
                        currency = currency
                    )
                },
                promos = promo?.map { item ->
                    Promo(
                        name = item.name,
                        code = item.code,
                        price = item.price,
                        currency = item.currency
                    )
                } ?: emptyList(),
                userBanks = userBank?.map { item ->
                    UserBank(
                        type = item.type ?: "",
                        balance = item.balance ?: 0f
                    )
                } ?: emptyList(),
                referralLinks = referralLinks?.map { item ->
                    ReferralLink(
                        shortUrl = item.shortUrl ?: "",
                        longUrl = item.longUrl ?: ""
                    )
                } ?: emptyList(),
                lifelineRenewal = lifelineRenewal?.run {
                    // The renewal's ActionType chooses the action object: FORM keeps a URL,
                    // REDIRECT keeps a URL and a target, and any other value treats actionData.url
                    // as a contact number. Every branch keeps the renewal date and note.
                    when (actionType) {
                        ActionType.FORM -> {
                            // Only the URL is kept for a form renewal; any target in actionData is
                            // dropped.
                            val formRenewalAction = FormRenewalAction(url = actionData.url)
                            LifelineRenewal(
                                type = LifelineRenewalType.FORM,
                                action = formRenewalAction,
                                renewalDate = renewalDate,
                                renewalNote = renewalNote
                            )
                        }
                        ActionType.REDIRECT -> {
                            val redirectRenewalAction = RedirectRenewalAction(
                                url = actionData.url,
                                target = actionData.target
                            )
                            LifelineRenewal(
                                type = LifelineRenewalType.REDIRECT,
                                action = redirectRenewalAction,
                                renewalDate = renewalDate,
                                renewalNote
                            )
                        }
                        else -> {
                            // For example, an ActionType other than FORM or REDIRECT whose
                            // actionData.url holds a phone number yields an UNKNOWN renewal, with
                            // a ContactRenewalAction carrying that number.
                            LifelineRenewal(
                                type = LifelineRenewalType.UNKNOWN,
                                action = ContactRenewalAction(contactNumber = actionData.url),
                                renewalDate = renewalDate,
                                renewalNote = renewalNote
                            )
                        }
                    }
                },
                personalDataName = personalDataName ?: "",
                personalDataCity = personalDataCity ?: "",
                personalDataRegion = personalDataRegion ?: "",
                showPersonalData = showPersonalData ?: false,
                servicePersonalData = servicePersonalData ?: false,
                upgrade = upgrade?.run {
                    // Only REDIRECT gives UpgradeType.REDIRECT, and every other action type
                    // becomes UNKNOWN. The action is still a RedirectUpgradeAction built from the
                    // URL and target in actionData.
                    val upgradeType = when (actionType) {
                        ActionType.REDIRECT -> UpgradeType.REDIRECT
                        else -> UpgradeType.UNKNOWN
                    }
                    PlanUpgrade(
                        type = upgradeType,
                        action = RedirectUpgradeAction(actionData.url, actionData.target),
                        name = name,
                        price = price,
                        currency = currency
                    )
                },
                contactPhoneNumber = contactPhoneNumber ?: "",
                portIn = portIn?.run {
                    // The initializer reads the port-in DTO's own status, because the new local is
                    // not yet in scope; a null status becomes PortinStatus.EMPTY.
                    val status = status?.run {
                        // This when is used as a value and has no else branch, so it must cover
                        // every PortinStatusDto constant; adding a constant to the DTO stops
                        // compilation until it is mapped here.
                        when (this) {
                            PortinStatusDto.PENDING -> PortinStatus.PENDING
                            PortinStatusDto.SUCCESS -> PortinStatus.SUCCESS
                            PortinStatusDto.CANCELED -> PortinStatus.CANCELED
                            PortinStatusDto.FAILED -> PortinStatus.FAILED
                            PortinStatusDto.DECLINED -> PortinStatus.DECLINED
                        }
                    } ?: PortinStatus.EMPTY
                    // Missing numbers become empty strings, a null carrier list becomes empty
                    // through orEmpty, and createOrUpdateVisible defaults to false; active, the
                    // slot values and id pass through unchanged.
                    PortIn(
                        status = status,
                        newNumber = newNumber.orEmpty(),
                        portInNumber = portInNumber.orEmpty(),
                        active = active,
                        slotOld = slotOld,
                        slotNew = slotNew,
                        id = id,
                        carrierList = carriers.orEmpty().map { item ->
                            Carrier(
                                id = item.id,
                                name = item.name
                            )
                        },
                        eligibility = eligibility?.run {
                            // this.status names the eligibility's own field, because a bare status
                            // would resolve to the PortinStatus local declared above; a missing
                            // clearBefore becomes -1.
                            Eligibility(
                                status = this.status.orEmpty(),
                                reason = reason.orEmpty(),
                                clearBefore = clearBefore ?: -1
                            )
                        },
                        createOrUpdateVisible = createOrUpdateVisible ?: false
                    )
                },
                hasSaved = hasSaved,
                personalDataAmount = personalDataAmount ?: 0f
            )
        }
    }
}
