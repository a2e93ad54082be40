/*
 * Turns the signed-in user's requests into network calls and converts the response bodies into
 * domain entities. Each network call reads the user id from prefs when it runs, so no user data is
 * cached between calls. Some methods wrap an orderApi call with networkDataSource.wrapCall, while
 * others call a dedicated NetworkDataSource method, and the block passed to i or g shapes what the
 * caller gets back. Card expiry dates in both profile updates and purchases share one formatter,
 * and purchase and device-tax calls are built from the same PurchaseParams hierarchy.
 */
package data.repository

import android.content.Context
import android.os.Build
import api.DeviceTaxRequest
import api.PaymentTokenRequest
import api.ProfileUpdateRequest
import api.PurchaseRequest
import api.PushTokenRequest
import data.network.NetworkDataSource
import data.network.model.profile.ActionType
import domain.model.CreditCardType
import domain.model.LifelineRenewalType
import domain.model.UpgradeType
import domain.model.UserBalance
import domain.model.exception.GeneralClientException
import dto.toDomain
import entity.DefaultRenewal
import entity.DeviceFeature
import entity.DeviceResponse
import entity.DeviceTax
import entity.FormRenewal
import entity.InventoryItem
import entity.PaymentToken
import entity.PlanInfo
import entity.ProfileLine
import entity.ProfileResult
import entity.ProfileSetting
import entity.ProfileUsage
import entity.PromoInfo
import entity.PurchaseHistoryItem
import entity.RedirectRenewal
import entity.RenewalInfo
import entity.RewardHistoryItem
import entity.UpgradeInfo
import entity.UpgradeRedirect
import id.AddressUpdate
import id.BalancePayment
import id.CardPayment
import id.CardUpdate
import id.CodePayment
import id.DefaultPayment
import id.EmailUpdate
import id.FreePayment
import id.GenericPurchase
import id.OptInRequest
import id.PaymentTokenParams
import id.PhoneUpdate
import id.PlanPurchase
import id.ProfileUpdateParams
import id.PurchaseParams
import id.PushTokenParams
import id.RewardPayment
import id.TokenPayment
import id.TopupPurchase
import id.TrumanPurchase
import local.LocalDataSource
import profile.AddressUpdateRequest
import profile.CardUpdateRequest
import profile.EmailUpdateRequest
import profile.PhoneUpdateRequest
import purchase.BalancePaymentRequest
import purchase.CardPaymentRequest
import purchase.CodePaymentRequest
import purchase.DefaultPaymentRequest
import purchase.FreePaymentRequest
import purchase.GenericItem
import purchase.OfferDetails
import purchase.OfferRequest
import purchase.OptInItem
import purchase.PlanItem
import purchase.RewardPaymentRequest
import purchase.TokenPaymentRequest
import purchase.TopupItem
import repository.UserRepository
import storage.AppStorage
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Keeps no mutable fields of its own; the only value shared across methods is the companion
 * formatter.
 */
class UserDataRepository(
    private val networkDataSource: NetworkDataSource,
    localDataSource: LocalDataSource,
    private val prefs: AppStorage,
    private val context: Context
) : UserRepository {

    companion object {
        /**
         * Produces a two-digit year, a dash and a two-digit month, e.g. "27-03"; Locale.US keeps
         * the digits ASCII whatever the device locale is.
         */
        private val EXP_DATE_FORMAT = SimpleDateFormat("yy-MM", Locale.US)
    }

    /**
     * A response with null data yields an empty list rather than null, so callers never need a
     * null check on the plan list.
     */
    override fun getUserPlans(): ie.l_2<List<PlanInfo>> {
        val uid = prefs.getUserId()
        return networkDataSource.wrapCall(networkDataSource.orderApi.getUserPlans(uid)).i { item ->
            item.data?.map { it.toDomain() } ?: emptyList()
        }
    }

    override fun getUserDevices(): ie.l_2<List<DeviceResponse>> {
        // Each device is rebuilt field by field; null addon or feature lists become empty lists,
        // but plan is converted without a null guard.
        return networkDataSource.getUserDevices(prefs.getUserId()).i { item ->
            item.data?.map { device ->
                DeviceResponse(
                    device.id,
                    device.name,
                    device.model,
                    device.price,
                    device.image,
                    device.plan.toDomain(),
                    device.addons?.map { it.toDomain() } ?: emptyList(),
                    device.features?.map { DeviceFeature(it.name, it.value) } ?: emptyList()
                )
            } ?: emptyList()
        }
    }

    override fun getBalance(): ie.l_2<UserBalance> {
        val uid = prefs.getUserId()

        // it.data is read without a null check, while each of main, bonus and extra may be absent,
        // leaving its type, count and amount null.
        return networkDataSource.wrapCall(networkDataSource.orderApi.getBalance(uid)).i {
            val details = it.data
            // The arguments are positional and the order differs between groups: types go main,
            // bonus, extra, but count and amount pairs go extra, bonus, main, so reordering any of
            // them silently swaps balances.
            UserBalance(
                details.main?.type?.toDomain(), details.bonus?.type?.toDomain(), details.extra?.type?.toDomain(),
                details.extra?.count, details.extra?.amount,
                details.bonus?.count, details.bonus?.amount,
                details.main?.count, details.main?.amount
            )
        }
    }

    /**
     * The deprecated Configuration.locale is still read on devices below API 24, which have no
     * locales list.
     */
    @Suppress("DEPRECATION")
    override fun getUserProfile(): ie.l_2<ProfileResult?> {
        val uid = prefs.getUserId()
        // Language of the first configured locale
        val configuration = context.resources.configuration
        val locale = if (Build.VERSION.SDK_INT >= 24) configuration.locales.get(0) else configuration.locale
        // A response with null data maps to a null ProfileResult; a cardType whose name has no
        // matching CreditCardType constant makes valueOf throw IllegalArgumentException; missing
        // usage, setting, address and flag values fall back to "", 0 or false.
        return networkDataSource.getUserProfile(uid, locale.language).i { response ->
            response.data?.let { profile ->
                ProfileResult(
                    profile.email,
                    profile.id,
                    profile.phoneNumber,
                    profile.balance,
                    profile.cardNumber,
                    profile.cardHolder,
                    profile.cardType?.let { CreditCardType.valueOf(it.name) },
                    profile.expirationDate,
                    profile.autoRenew,
                    profile.verified,
                    profile.zipCode,
                    profile.plan.toDomain(),
                    profile.lines?.map { ProfileLine(it.id, it.name, it.price, it.number) } ?: emptyList(),
                    profile.usages?.map { ProfileUsage(it.name ?: "", it.amount ?: 0.0F) } ?: emptyList(),
                    profile.settings?.map { ProfileSetting(it.key ?: "", it.value ?: "") } ?: emptyList(),
                    profile.lifelineRenewal?.let { renewal ->
                        when (renewal.type) {
                            // A form renewal keeps only the details url, without the label.
                            ActionType.FORM -> RenewalInfo(
                                LifelineRenewalType.FORM,
                                FormRenewal(renewal.details.url),
                                renewal.title,
                                renewal.description
                            )
                            // Only the redirect variant carries the label alongside the url.
                            ActionType.REDIRECT -> RenewalInfo(
                                LifelineRenewalType.REDIRECT,
                                RedirectRenewal(renewal.details.url, renewal.details.label),
                                renewal.title,
                                renewal.description
                            )
                            else -> RenewalInfo(
                                LifelineRenewalType.UNKNOWN,
                                DefaultRenewal(renewal.details.url),
                                renewal.title,
                                renewal.description
                            )
                        }
                    },
                    profile.address ?: "",
                    profile.city ?: "",
                    profile.state ?: "",
                    profile.lifeline ?: false,
                    profile.emailVerified ?: false,
                    profile.upgrade?.let { upgrade ->
                        val type = when (upgrade.type) {
                            // Any upgrade type other than REDIRECT, including FORM, is reported as
                            // UNKNOWN, yet the url and label are still copied into an
                            // UpgradeRedirect.
                            ActionType.REDIRECT -> UpgradeType.REDIRECT
                            else -> UpgradeType.UNKNOWN
                        }
                        UpgradeInfo(
                            type,
                            UpgradeRedirect(upgrade.details.url, upgrade.details.label),
                            upgrade.title,
                            upgrade.description,
                            upgrade.action
                        )
                    },
                    profile.language ?: ""
                )
            }
        }
    }

    /**
     * The when has no else branch, so every ProfileUpdateParams subtype must be listed here for it
     * to compile.
     */
    override fun updateUserProfile(params: ProfileUpdateParams): ie.a_2 {
        val update = when (params) {
            is EmailUpdate -> EmailUpdateRequest(params.email)
            is CardUpdate -> {
                // The expiry date is sent in the yy-MM form of EXP_DATE_FORMAT, the same form
                // purchase uses for card payments.
                val expirationDate = EXP_DATE_FORMAT.format(params.expirationDate)
                CardUpdateRequest(params.number, params.holderName, params.cvv, params.zipCode, expirationDate)
            }
            is PhoneUpdate -> PhoneUpdateRequest(params.phone)
            is AddressUpdate -> AddressUpdateRequest(params.street, params.city, params.zip)
        }
        val request = ProfileUpdateRequest(update)
        val uid = prefs.getUserId()
        // The empty block passed to g means no field of the response is read here.
        return networkDataSource.wrapCall(networkDataSource.orderApi.updateUserProfile(uid, request)).g { }
    }

    /**
     * Only OptInRequest params reach the network; every other PurchaseParams subtype takes the
     * else branch.
     */
    override fun getDeviceTax(params: PurchaseParams): ie.l_2<DeviceTax?> {
        val optIn = params as? OptInRequest
        if (optIn != null) {
            // offer.value is cast to String, so an offer holding any other type throws
            // ClassCastException before the request is sent.
            val request = DeviceTaxRequest(OptInItem(optIn.itemId), OfferRequest(optIn.offer.value as String))
            // A response with null data gives a null DeviceTax; otherwise price, tax, fee and
            // total are copied unchanged.
            return networkDataSource.getDeviceTax(prefs.getUserId(), request).i {
                val item = it.data
                item?.run {
                    DeviceTax(
                        item.price,
                        item.tax,
                        item.fee,
                        item.total
                    )
                }
            }
        } else {
            // No network call is made; the failure built from GeneralClientException with the
            // message "error in PurchaseParams" is what gets returned.
            return ue.h(oe.a_2.g_2(GeneralClientException(Throwable("error in PurchaseParams"))))
        }
    }

    override fun getGiftCode(): ie.l_2<PromoInfo> {
        val uid = prefs.getUserId()
        // A null success flag counts as false and a null message as "".
        return networkDataSource.wrapCall(networkDataSource.orderApi.getGiftCode(uid)).i { item ->
            PromoInfo(item.success ?: false, item.message ?: "")
        }
    }

    override fun getPaymentToken(params: PaymentTokenParams): ie.l_2<PaymentToken> {
        val uid = prefs.getUserId()
        val request = PaymentTokenRequest(params.provider, params.amount)
        // Null success, token or url fields fall back to false, "" and "".
        return networkDataSource.wrapCall(networkDataSource.orderApi.getPaymentToken(uid, request)).i { item ->
            PaymentToken(item.success ?: false, item.token ?: "", item.url ?: "")
        }
    }

    override fun purchase(params: PurchaseParams): ie.a_2 {
        // TrumanPurchase is sent as a TopupItem exactly like TopupPurchase, and GenericPurchase
        // carries no item id at all.
        val item = when (params) {
            is PlanPurchase -> PlanItem(params.itemId)
            is TopupPurchase -> TopupItem(params.itemId)
            is TrumanPurchase -> TopupItem(params.itemId)
            is OptInRequest -> OptInItem(params.itemId)
            is GenericPurchase -> GenericItem()
        }
        val paymentData = params.paymentMethod
        // Each payment method maps to one request type; only token, card and code payments forward
        // their own data.
        val payment = when (paymentData) {
            is TokenPayment -> TokenPaymentRequest(paymentData.token)
            is BalancePayment -> BalancePaymentRequest()
            is RewardPayment -> RewardPaymentRequest()
            is CardPayment -> {
                // Formatted with the same yy-MM formatter as card updates in updateUserProfile.
                val expirationDate = EXP_DATE_FORMAT.format(paymentData.expirationDate)
                CardPaymentRequest(
                    paymentData.number,
                    paymentData.holderName,
                    paymentData.cvv,
                    paymentData.zipCode,
                    expirationDate,
                    paymentData.saveCard
                )
            }
            is FreePayment -> FreePaymentRequest()
            is DefaultPayment -> DefaultPaymentRequest(1)
            is CodePayment -> CodePaymentRequest(paymentData.code)
        }
        // Only opt-in purchases carry offer details; for example, a TopupPurchase paid by
        // BalancePayment becomes PurchaseRequest(BalancePaymentRequest(), TopupItem(itemId),
        // null).
        val offer = (params as? OptInRequest)?.let { OfferDetails(it.offer) }
        val request = PurchaseRequest(payment, item, offer)
        val uid = prefs.getUserId()
        // As in updateUserProfile, nothing from the response body is used.
        return networkDataSource.wrapCall(networkDataSource.orderApi.purchase(uid, request)).g { }
    }

    override fun getPurchaseHistory(): ie.l_2<List<PurchaseHistoryItem>> {
        val uid = prefs.getUserId()
        // Unlike the other list methods, data is mapped without a null fallback.
        return networkDataSource.wrapCall(networkDataSource.orderApi.getPurchaseHistory(uid)).i { item ->
            item.data.map { PurchaseHistoryItem(it.title, it.date, it.amount, it.id) }
        }
    }

    override fun getUserTopups(): ie.l_2<List<InventoryItem>> {
        val uid = prefs.getUserId()
        // Null data becomes an empty list, as in getUserPlans.
        return networkDataSource.wrapCall(networkDataSource.orderApi.getUserTopups(uid)).i { item ->
            item.data?.map { it.toDomain() } ?: emptyList()
        }
    }

    override fun setPushToken(params: PushTokenParams): ie.a_2 {
        val uid = prefs.getUserId()
        val request = PushTokenRequest(params.token, params.deviceId)
        // The token and device id are forwarded unchanged; no response field is read.
        return networkDataSource.wrapCall(networkDataSource.orderApi.setPushToken(uid, request)).g { }
    }

    override fun getTrumanItems(): ie.l_2<List<InventoryItem>> {
        // Goes through the dedicated NetworkDataSource method rather than wrapCall, and null data
        // becomes an empty list.
        return networkDataSource.getTrumanItems(prefs.getUserId()).i { item ->
            item.data?.map { it.toDomain() } ?: emptyList()
        }
    }

    override fun getRewardHistory(): ie.l_2<List<RewardHistoryItem>> {
        return networkDataSource.getRewardHistory(prefs.getUserId()).i { item ->
            item.data?.map {
                // The constructor order here is title, amount, date, unlike PurchaseHistoryItem's
                // title, date, amount.
                RewardHistoryItem(it.title, it.amount, it.date, it.description, it.status)
            } ?: emptyList()
        }
    }

    override fun checkUser(): ie.l_2<Boolean> {
        val uid = prefs.getUserId()
        // A user counts as signed in only with a stored id and auth cookie
        val authCookie = prefs.preferences.getString("PREF_USER_AUTH_COOKIE", "") ?: ""

        // -1L is the id value treated as "no user"; both checks must pass before any network call
        // is made.
        return if (uid != -1L && authCookie.isNotEmpty()) {
            // The profile is requested with a null language, and the block maps any response to
            // true, so success depends only on the call itself and not on the returned profile.
            networkDataSource.getUserProfile(
                prefs.getUserId(),
                null
            ).i { true }
        } else {
            // Without a stored id or cookie, false is returned directly with no network call.
            ie.l_2.h(false)
        }
    }
}
