/*
 * Converts network response objects into domain and presentation values through one function
 * object; the integer code fixed at construction selects which conversion runs. Each call to
 * invoke casts the untyped input to the response type its code expects and returns an untyped
 * result, so callers must pair each code with the matching input type or the cast throws
 * ClassCastException. Several codes share the same conversion, and some delegate to
 * mappers.DtoMappers. A few codes ignore the input and return a constant, and the last ones pass
 * the input through or test it. Nullable response fields are mostly replaced with empty lists,
 * empty strings, false or zero.
 */
package app.data

import data.network.api.BankTransactionResponse
import data.network.api.FaqDataResponse
import data.network.api.LifelineResponse
import data.network.api.LocationDataResponse
import data.network.api.PaymentTokenResponse
import data.network.api.PurchaseHistoryResponse
import data.network.api.PurchaseResponse
import data.network.api.SignUpResponse
import data.network.api.TaxResponse
import data.network.api.UserBalanceResponse
import data.network.api.UserDevicesResponse
import data.network.api.UserGiftCodeResponse
import data.network.api.UserPlansResponse
import data.network.api.UserProfileResponse
import data.network.api.UserTopupsResponse
import data.network.model.profile.ActionType
import data.network.model.profile.PortinStatusDto

import domain.interactor.user.PaymentItemType
import domain.model.AdditionalIDataInfoData
import domain.model.CreditCardType
import domain.model.LifelineRenewalType
import domain.model.PortinStatus
import domain.model.ProductType
import domain.model.UpgradeType
import domain.model.UserBalance
import domain.model.UserBalanceType

import io.reactivex.internal.operators.completable.CompletableEmpty

import network.service.ErrorResponse

import app.data2.BankTransaction
import app.data2.Carrier
import app.data2.DeviceData
import app.data2.DeviceTaxData
import app.data2.EligibilityData
import app.data2.FaqData
import app.data2.GiftCodeData
import app.data2.ImagePoolData
import app.data2.InventoryData
import app.data2.LifelineRenewal
import app.data2.LifelineRenewalForm
import app.data2.LifelineRenewalFormData
import app.data2.LifelineRenewalRedirect
import app.data2.LifelineRenewalUnknown
import app.data2.LocationData
import app.data2.PaymentTokenData
import app.data2.PlanUpgrade
import app.data2.PlanUpgradeTypeData
import app.data2.PortinData
import app.data2.Promo
import app.data2.PurchaseHistory
import app.data2.ReferralLink
import app.data2.UserProfile

import app.sequences.ItemSequence

import presentation.core.EventData
import presentation.core.NavCommand

// Shared mapping function; mappingKind selects which response conversion is applied.
internal class ResponseMapper(private val mappingKind: Int) : (Any?) -> Any? {
    /**
     * Dispatch depends only on mappingKind: any code above 28, or any negative code, falls to the
     * else branch and expects a NavCommand. The result type differs per branch, so the caller must
     * cast the result back to the type its code produces.
     */
    override fun invoke(response: Any?): Any? = when (mappingKind) {
        // Codes 0, 1 and 2 run the same authData conversion on a SignUpResponse and differ only in
        // their number.
        0 -> mappers.DtoMappers.authData(response as SignUpResponse)
        1 -> mappers.DtoMappers.authData(response as SignUpResponse)
        2 -> mappers.DtoMappers.authData(response as SignUpResponse)
        // data is mapped without a null check here, unlike codes 7 and 9; each entry keeps its id,
        // title and description, and list order is preserved.
        3 -> (response as FaqDataResponse).data.map {
            FaqData(
                it.id,
                it.title,
                it.description
            )
        }
        // run makes the response's data object the receiver, so style, script and body below are
        // read from it.
        4 -> (response as LifelineResponse).data.run {
            LifelineRenewalFormData(
                style,
                script,
                body
            )
        }
        // Each location copies its fields one to one, including the raw category_name and distance
        // values; an empty data list gives an empty result.
        5 -> (response as LocationDataResponse).data.map {
            LocationData(
                it.id,
                it.title,
                it.description,
                it.latitude,
                it.longitude,
                it.category_name,
                it.distance
            )
        }
        // Codes 6, 17, 22 and 24 all pass an ErrorResponse to the same accepted conversion.
        6 -> mappers.DtoMappers.accepted(response as ErrorResponse)
        // A null data list yields an empty list instead of null, so code 7 always returns a list.
        7 -> (response as BankTransactionResponse).data?.map {
            BankTransaction(
                it.id,
                it.amount,
                it.description,
                it.bankName,
                it.date
            )
        } ?: emptyList<Any>()
        // The input is ignored, and the shared empty Completable instance is returned; code 20
        // does the same.
        8 -> CompletableEmpty.INSTANCE
        // Missing nested lists become empty lists and a missing isTablet becomes false. image is
        // mapped with let and no safe call, so it is taken as non-null. A null data list gives an
        // empty result.
        9 -> (response as UserDevicesResponse).data?.map { deviceResponse ->
            DeviceData(
                id = deviceResponse.id,
                title = deviceResponse.title,
                vendor = deviceResponse.vendor,
                price = deviceResponse.price,
                description = deviceResponse.description,
                isTablet = deviceResponse.isTablet ?: false,
                image = deviceResponse.image.let {
                    // The three image URLs are passed in 320, 768, 1024 order to match the
                    // ImagePoolData argument order; gallery entries below use the same order.
                    ImagePoolData(it.w320Url, it.w768Url, it.w1024Url)
                },
                gallery = deviceResponse.gallery?.map {
                    ImagePoolData(it.w320Url, it.w768Url, it.w1024Url)
                } ?: emptyList(),
                inventory = deviceResponse.inventory?.map {
                    InventoryData(it.id, it.color)
                } ?: emptyList(),
                availablePaymentMethods = deviceResponse.paymentMethods?.map {
                    // valueOf matches the DTO constant by name and throws when PaymentItemType has
                    // no constant with that name. The exception is caught, so one unmatched method
                    // becomes UNKNOWN instead of failing the whole device list.
                    try {
                        PaymentItemType.valueOf(it.name)
                    } catch (e: Exception) {
                        PaymentItemType.UNKNOWN
                    }
                } ?: emptyList(),
                bankPrice = deviceResponse.bankPrice?.map {
                    // Bank prices use the same userBank conversion that code 23 applies to profile
                    // banks.
                    mappers.DtoMappers.userBank(it)
                } ?: emptyList(),
            )
        } ?: emptyList<Any>()
        // Each of the minutes, text and data groups may be absent; an absent group leaves its
        // type, amount and progress null.
        10 -> (response as UserBalanceResponse).data.run {
            // Arguments are positional: the three types come in minutes, text, data order, then
            // amount and progress for data, text and minutes. Changing this order would silently
            // swap fields.
            UserBalance(
                minutes?.type?.let { UserBalanceType.valueOf(it.name) },
                text?.type?.let { UserBalanceType.valueOf(it.name) },
                data?.type?.let { UserBalanceType.valueOf(it.name) },
                data?.amount,
                data?.progress,
                text?.amount,
                text?.progress,
                minutes?.amount,
                minutes?.progress,
                dataInfo?.map {
                    // A missing product type becomes ProductType.UNKNOWN and missing limits or
                    // percentages become 0, so the numbers are never null; expirationDate is
                    // passed through as given.
                    AdditionalIDataInfoData(
                        type = it.productType?.let { productTypeDto ->
                            ProductType.valueOf(productTypeDto.name)
                        } ?: ProductType.UNKNOWN,
                        limitInMb = it.limitInMb ?: 0f,
                        remainingInMb = it.remainingInMb ?: 0f,
                        minAvailablePercent = it.minAvailablePercent ?: 0,
                        maxAvailablePercent = it.maxAvailablePercent ?: 0,
                        expirationDate = it.expirationDate
                    )
                } ?: listOf()
            )
        }
        // A null url becomes an empty string.
        11 -> (response as PurchaseResponse).url.orEmpty()
        12 -> (response as UserGiftCodeResponse).let {
            // A missing status counts as false, and a missing code becomes an empty string.
            GiftCodeData(status = it.status ?: false, code = it.data ?: "")
        }
        // Each purchase keeps id, name, price and date in that order.
        13 -> (response as PurchaseHistoryResponse).data.map {
            PurchaseHistory(it.id, it.name, it.price, it.date)
        }
        // Codes 14 and 18 are identical: each top-up goes through userTopup, and a null list gives
        // an empty list.
        14 -> (response as UserTopupsResponse).data?.map { mappers.DtoMappers.userTopup(it) } ?: emptyList<Any>()
        // Each plan is sent through userPlan, with the same rule that a null list gives an empty
        // list.
        15 -> (response as UserPlansResponse).data?.map { mappers.DtoMappers.userPlan(it) } ?: emptyList<Any>()
        // Every nullable field gets a default, so PaymentTokenData never holds a null token, url
        // or status.
        16 -> (response as PaymentTokenResponse).run {
            PaymentTokenData(
                paymentToken = payment_token.orEmpty(),
                url = url.orEmpty(),
                status = status ?: false
            )
        }
        17 -> mappers.DtoMappers.accepted(response as ErrorResponse)
        18 -> (response as UserTopupsResponse).data?.map { mappers.DtoMappers.userTopup(it) } ?: emptyList<Any>()
        // Unlike the list codes, a missing data object yields null instead of a default, so
        // callers of code 19 must handle a null result.
        19 -> (response as TaxResponse).data?.let {
            DeviceTaxData(it.tax, it.total, it.stateName, it.stateCode)
        }
        20 -> CompletableEmpty.INSTANCE
        // The input is ignored and true is always returned.
        21 -> true
        22 -> mappers.DtoMappers.accepted(response as ErrorResponse)
        // A null data object yields null. Otherwise each argument below is positional and must
        // follow the UserProfile constructor order. it.plan goes to userPlan without a null check.
        23 -> (response as UserProfileResponse).data?.let {
            UserProfile(
                it.contactName,
                it.accountId,
                it.phoneNumber,
                it.balance,
                it.email,
                it.creditCard,
                it.creditCardType?.let { creditCardType ->
                    CreditCardType.valueOf(creditCardType.name)
                },
                it.nextBillDate,
                it.paymentWarning,
                it.changePlanAllowed,
                it.zipcode,
                mappers.DtoMappers.userPlan(it.plan),
                it.promo?.map { promo ->
                    Promo(promo.id, promo.description, promo.price, promo.name)
                } ?: emptyList(),
                it.userBanks?.map { bankData ->
                    mappers.DtoMappers.userBank(bankData)
                } ?: emptyList(),
                it.referralLinks?.map { referralLink ->
                    ReferralLink(referralLink.bankName.orEmpty(), referralLink.link.orEmpty())
                } ?: emptyList(),
                it.lifelineRenewal?.run {
                    // FORM and REDIRECT each get their own payload type. Any other action type
                    // falls to else and becomes UNKNOWN, which keeps only data.type and drops
                    // data.url.
                    when (actionType) {
                        ActionType.FORM -> LifelineRenewal(
                            LifelineRenewalType.FORM,
                            LifelineRenewalForm(data.type),
                            popupMessage,
                            state
                        )
                        // Only the redirect payload keeps data.url alongside data.type.
                        ActionType.REDIRECT -> LifelineRenewal(
                            LifelineRenewalType.REDIRECT,
                            LifelineRenewalRedirect(data.type, data.url),
                            popupMessage,
                            state
                        )
                        else -> LifelineRenewal(
                            LifelineRenewalType.UNKNOWN,
                            LifelineRenewalUnknown(data.type),
                            popupMessage,
                            state
                        )
                    }
                },
                it.renewalDate.orEmpty(),
                it.activationDate.orEmpty(),
                it.state.orEmpty(),
                it.ildPromoAllowed ?: false,
                it.agcodAvailable ?: false,
                it.planUpgrade?.run {
                    // Only REDIRECT maps to a known UpgradeType, and every other action type
                    // becomes UNKNOWN. data.type and data.url are kept in either case.
                    PlanUpgrade(
                        when (actionType) {
                            ActionType.REDIRECT -> UpgradeType.REDIRECT
                            else -> UpgradeType.UNKNOWN
                        },
                        PlanUpgradeTypeData(data.type, data.url),
                        title,
                        popupMessage,
                        state
                    )
                },
                it.personId.orEmpty(),
                it.portinData?.run {
                    // Missing carriers become an empty list and a missing carrierId becomes -1,
                    // while missing eligibility data stays null. A missing canPortin becomes false
                    // in checkEligibilityExists.
                    PortinData(
                        status = when (status) {
                            // A null status maps to EMPTY. Each PortinStatusDto constant is listed
                            // so the when stays exhaustive without an else, and a new DTO constant
                            // would stop this compiling until it is mapped.
                            null -> PortinStatus.EMPTY
                            PortinStatusDto.PENDING -> PortinStatus.PENDING
                            PortinStatusDto.SUCCESS -> PortinStatus.SUCCESS
                            PortinStatusDto.CANCELED -> PortinStatus.CANCELED
                            PortinStatusDto.FAILED -> PortinStatus.FAILED
                            PortinStatusDto.DECLINED -> PortinStatus.DECLINED
                        },
                        errorCode = errorCode.orEmpty(),
                        errorMessage = errorMessage.orEmpty(),
                        canCreatePortin = canCreatePortin,
                        canUpdatePortin = canUpdatePortin,
                        canCancelPortin = canCancelPortin,
                        minutesToWait = minutesToWait,
                        carriers = carriers?.map { carrier ->
                            Carrier(carrier.id, carrier.name)
                        } ?: emptyList<Any>(),
                        eligibilityData = eligibilityData?.let { data ->
                            EligibilityData(
                                accountNumber = data.accountNumber.orEmpty(),
                                phoneNumber = data.phoneNumber.orEmpty(),
                                carrierId = data.carrierId ?: -1
                            )
                        },
                        checkEligibilityExists = canPortin ?: false
                    )
                },
                it.autopayEnabled,
                it.cashThreshold ?: 0f
            )
        }
        24 -> mappers.DtoMappers.accepted(response as ErrorResponse)
        // Returns the iterator of the given ItemSequence.
        25 -> (response as ItemSequence<*>).iterator()
        // The input is returned unchanged.
        26 -> response
        // Returns true only when the input is null.
        27 -> response == null
        // Returns true when the event differs from EventData.EMPTY; the else branch applies the
        // same test against NavCommand.EMPTY.
        28 -> (response as EventData) != EventData.EMPTY
        else -> (response as NavCommand) != NavCommand.EMPTY
    }

}
