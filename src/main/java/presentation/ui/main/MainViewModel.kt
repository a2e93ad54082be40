/*
 * Drives the main screen. It loads the user's profile and balance through use cases, turns each
 * result into observable fields for data binding, and routes taps to navigation actions, dialogs
 * and purchases. bind starts both loads, sends the user to the permission rationale on first
 * launch, and registers the push token. Inner observer classes receive each request's result:
 * ProfileObserver fills the plan, bill-date, account, promo and banner state and syncs analytics,
 * and BalanceObserver hands balances to updateBalance. The purchase observers reload data once
 * they finish. The action methods depend on checkoutItem, which only a successful profile load
 * sets, and canProceed enforces that.
 */
package presentation.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.lifecycle.MutableLiveData
import app.ui.datausage.DataUsageItem
import presentation.ui.view.datausage.DataState
import presentation.ui.view.datausage.DataUsageModel
import java.util.Date
import storage.AppStorage
import com.braze.Braze
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.messaging.FirebaseMessaging
import com.caltenex.my.R
import com.bratenor.sdk.common.ZennoViaResults
import domain.model.LifelineRenewalType
import domain.model.UserBalance
import domain.model.UserBalanceType
import app.auth.LogoutUseCase
import app.payment.GetAutoPayUseCase
import app.payment.PurchaseUseCase
import app.payment.SuccessResult
import app.payment.BalancePayment
import app.payment.PromoItemPayment
import app.payment.RegisterPushTokenUseCase
import app.payment.TokenParam
import app.payment.GetLocalizedContentUseCase
import app.data2.UserPlan
import app.data2.UserProfile
import app.data2.Promo
import app.data2.LifelineRenewalRedirect
import app.data2.LifelineRenewal
import app.data2.PlanUpgrade
import io.reactivex.disposables.Disposable
import app.analytics.EventTracker
import logging.Logger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import util.Mappers
import io.reactivex.processors.FlowableProcessor
import navigation.navigate
import navigation.navigateWithArgs
import navigation.navigateWithMessage
import app.ui.base.BaseCallbackViewModel
import presentation.App
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import pushtoken.TokenSaveTask
import presentation.core.PermissionChecker
import presentation.core.PermissionState
import presentation.ui.BaseViewModel
import app.ui.dialog.DialogHelper
import presentation.ui.contentcard.ContentCardsHelper
import presentation.ui.model.CheckoutItem
import presentation.ui.model.PortinItem
import portin.ui.toPortinItem
import app.zennovia.ZennoviaManager
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class MainViewModel(
    val resources: Resources,
    val context: Context,
    val dialogHelper: DialogHelper,
    val navigationProcessor: NavigationProcessor,
    val wefiClient: ZennoviaManager,
    val permissionHelper: PermissionChecker,
    val userProfileUseCase: GetLocalizedContentUseCase,
    val balanceUseCase: GetAutoPayUseCase,
    val signOutUseCase: LogoutUseCase,
    val purchaseUseCase: PurchaseUseCase,
    val pushTokenUseCase: RegisterPushTokenUseCase,
    val storage: AppStorage,
    val analyticsLogger: EventTracker,
    val contentCardsHelper: ContentCardsHelper,
    val eventProcessor: FlowableProcessor<*>
) : BaseViewModel() {

    /**
     * Notified after openAddTopUps, openChangePlan or the granted branch of routeByPermission has
     * navigated away from the main screen.
     */
    var callback: NavigationCallback? = null
    var drawerCloseAction: drawerlayout.support.DrawerCloseAction? = null

    /**
     * Built only by a successful profile load and null until then. While it is null, canProceed
     * returns false and starts bind again.
     */
    var checkoutItem: CheckoutItem? = null
    /** The last profile loaded, and its pending number transfer, for the drawer's entries. */
    var userProfile: UserProfile? = null
    var selectedPortinItem: PortinItem? = null
    var planInfo: UserPlan? = null
    var promo: Promo? = null

    /**
     * Holds the plan name after a profile load, or the mapped error message if the load failed;
     * planColor switches to the error color in that case.
     */
    val planName = ObservableField<String>()
    val planColor = ObservableField<Int>(R.color.textColorDarkGrey)
    /**
     * Holds the remaining-days text with its color span, or an empty text when the profile has no
     * bill date.
     */
    val daysLeftText = ObservableField<Spannable>(SpannableString(""))
    val dataRemainingText = ObservableField<String>()
    val dataRemainingProgress = ObservableFloat(0f)
    val primaryBalanceText = ObservableField<String>()
    val primaryBalanceProgress = ObservableFloat(0f)
    val secondaryBalanceText = ObservableField<String>()
    val secondaryBalanceProgress = ObservableFloat(0f)
    /**
     * Gates openChangePlan; it stays false until a loaded profile allows plan changes.
     */
    val canChangePlan = ObservableField<Boolean>(false)
    val hasRenewalOffer = ObservableField<Boolean>(false)
    val renewalSoon = ObservableField<Boolean>(false)
    val showChangePlan = ObservableField<Boolean>(false)
    val showPlanChange = ObservableField<Boolean>(false)
    val hasUpgrade = ObservableField<Boolean>(false)


    var pendingRequest: Disposable? = null
    /**
     * Set once routeByPermission has sent the user to the permission rationale screen.
     */
    var rationaleShown = false

    /**
     * Starts in megabytes. updateBalance changes it only when the data balance is AVAILABLE, so
     * the other data states keep the last unit shown.
     */
    val balanceUnitText: ObservableField<String> = ObservableField<String>(resources.getString(R.string.label_mb))

    val accountName: ObservableField<String> = ObservableField<String>()
    val phoneText: ObservableField<String> = ObservableField<String>()
    val formattedPhone: ObservableField<String> = ObservableField<String>()
    val accountNumberText: ObservableField<String> = ObservableField<String>()
    val promoText: ObservableField<Spannable> = ObservableField<Spannable>(SpannableString(""))


    /**
     * Context for dialogs and inflation, set by bind. Dialog actions do nothing while it is null,
     * whereas the constructor's context serves resources, colors and SDK calls.
     */
    var activityContext: Context? = null

    /**
     * True while a profile request is in flight. loadProfile sets it, ProfileObserver clears it on
     * success or error, and canProceed refuses actions in between.
     */
    var loadingBalance = false

    var renewal: LifelineRenewal? = null

    var eligibleForPromo: Boolean = false

    /**
     * Plan upgrade from the last profile; the UPGRADE branch of onChangePlanClick needs it to be
     * non-null.
     */
    var upgrade: PlanUpgrade? = null

    /**
     * Stays NOT_GRANTED until refreshPermissionState reads the real state; routeByPermission
     * branches on it.
     */
    var permissionState: PermissionState = PermissionState.NOT_GRANTED


    val hasRemainingData = ObservableField<Boolean>(false)
    val hasPositiveBalance = ObservableField<Boolean>(false)

    /**
     * Cleared at the start of each updateBalance and set only for a balance category whose type is
     * UNAVAILABLE or missing.
     */
    val dataExhausted = ObservableField<Boolean>(false)
    val primaryExhausted = ObservableField<Boolean>(false)
    val secondaryExhausted = ObservableField<Boolean>(false)

    /**
     * Starts true and is recomputed by refreshPermissionState.
     */
    val permissionGranted = ObservableBoolean(true)
    // errorVisible and errorMessage are BaseViewModel's.
    val loading: ObservableBoolean = ObservableBoolean(false)
    var hasPromo: ObservableBoolean = ObservableBoolean(false)

    /**
     * Chosen at the end of each successful profile load; onChangePlanClick decides what to do from
     * it.
     */
    val planNotification = ObservableField(PlanNotificationState.DEFAULT)

    // The home screen binding's usage card, promotion banners and top-ups list
    // (DataUsageBindingImpl): the data balance's type, its usage (renewing on the bill date), the
    // depleted-data banner, the international-calls (ILD) offer and one row per data top-up.
    var userBalanceType: UserBalanceType? = null
    var renewDate: Date? = null
    /**
     * Zeroed placeholder until the first updateBalance replaces it.
     */
    val dataUsage = ObservableField(DataUsageModel(0, 0, null, 0f, null))
    val dataState = ObservableField(DataState.DEFAULT_GONE)
    val secondaryDataState = ObservableField(DataState.DEFAULT_GONE)
    val freeCallsEnabled = ObservableBoolean(false)
    val dataVisible = ObservableField<Boolean>(false)
    val promotions = MutableLiveData<Array<DataUsageItem>>()

    /** Set while the second tab of the home screen is selected (home.MainTabListener). */
    val selectedTabFlag = ObservableBoolean(false)



    interface NavigationCallback {

        fun onNavigated()
    }

    companion object {
        const val defaultValue = 0
    }

    /**
     * Opens top-ups with the current checkoutItem. When no profile has loaded yet, canProceed both
     * blocks the call and starts a reload.
     */
    fun openAddTopUps() {
        if (!canProceed) return
        val bundle = bundleOf(
            "CHECKOUT_ITEM" to checkoutItem
        )
        navigationProcessor.navigateWithArgs(NavAction.MAIN_TO_ADD_TOP_UPS, bundle)
        callback?.onNavigated()
    }

    /**
     * Entry point for the screen: stores the activity context, starts the profile load, and either
     * restores a saved balance or fetches a new one.
     */
    fun bind(context: Context?, savedState: Bundle?) {

        this.activityContext = context
        loadProfile()

        // A balance saved under USER_BALANCE is shown at once without a request. A missing entry,
        // or one of another type, gives null and triggers loadBalance.
        val user = savedState?.getSerializable("USER_BALANCE") as? UserBalance
        if (user == null) loadBalance() else updateBalance(user)

        // The permission rationale is shown only on the first launch
        val showPermissionRationale = storage.preferences.getBoolean("PREF_PERMISSION_RATIONALE", true)
        // The flag is cleared before navigating, so every later bind calls refreshPermissionState
        // instead of showing the rationale.
        if (showPermissionRationale) {
            storage.preferences.edit().putBoolean("PREF_PERMISSION_RATIONALE", false).apply()
        }
        if (showPermissionRationale) {
            navigationProcessor.navigate(NavAction.MAIN_TO_PERMISSION_RATIONALE)
        } else {
            refreshPermissionState()
        }
        // Asks Firebase Messaging for the current push token. Only a successful task registers the
        // token, paired with the device's ANDROID_ID, with a TokenSaveTask observing the result.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val androidId = Settings.Secure.getString(this@MainViewModel.context.contentResolver, Settings.Secure.ANDROID_ID)
                pushTokenUseCase.execute(TokenSaveTask(this@MainViewModel, task.result, androidId), TokenParam(task.result, androidId = androidId))
            }
        }
    }

    /**
     * Receives the result of loadBalance and clears loading either way. An error shows through
     * BaseViewModel's error fields, with a message mapped from the throwable.
     */
    inner class BalanceObserver : BaseCallbackViewModel() {

        public override fun onError(error: Throwable) {
            Logger.error(error)
            loading.set(false)
            errorVisible.set(true)
            errorMessage.set(Mappers.errorMessage(error, resources))
        }

        public override fun onSuccess(value: Any?) {
            val balance = value as UserBalance
            loading.set(false)
            updateBalance(balance)
        }
    }

    /**
     * Handles a tap on the plan banner according to planNotification, but only after canProceed
     * passes.
     */
    fun onChangePlanClick() {
        if (!canProceed) return
        val state = planNotification.get()
        Logger.debug("onChangePlanClick: state=$state")
        when (state) {
            PlanNotificationState.EXPIRED -> openChangePlan()
            // With showChangePlan set, asks the user to opt in and buys id 0 from the balance
            // through OptInObserver; otherwise opens the plan change screen.
            PlanNotificationState.CHANGE_PLAN ->
                if (showChangePlan.get() == true) {
                    activityContext?.let {
                        dialogHelper.dialog = MaterialAlertDialogBuilder(it, R.style.AlertDialogTheme)
                            .setTitle(R.string.dialog_optin_title)
                            .setMessage(R.string.dialog_optin_text)
                            .setPositiveButton(R.string.dialog_optin_confirm) { _, _ ->
                                // The opt-in is the ILD promo product (SuccessResult), paid from the balance.
                                purchaseUseCase.execute(OptInObserver(), SuccessResult(0, BalancePayment()))
                            }
                            .setNegativeButton(R.string.dialog_dismiss) { dialog, _ -> dialog.dismiss() }
                            .show()
                    }
                } else openChangePlan()
            // Builds a custom dialog from the plan upgrade. It needs both activityContext and
            // upgrade, and does nothing if either is null.
            PlanNotificationState.UPGRADE -> {
                val context = activityContext
                val upgradeInfo = upgrade
                if (context != null && upgradeInfo != null) {
                    val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(R.layout.dialog_plan_upgrade, null)
                    view.findViewById<TextView>(R.id.label_title)?.text = upgradeInfo.title
                    view.findViewById<TextView>(R.id.label_upgrade_description)?.let {
                        // Android N and later take the compact HTML mode flag, older versions use
                        // the one-argument fromHtml, and LinkMovementMethod below makes links in
                        // the message tappable.
                        it.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(upgradeInfo.popupMessage, Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            Html.fromHtml(upgradeInfo.popupMessage)
                        }
                        it.movementMethod = LinkMovementMethod.getInstance()
                        it.linksClickable = true
                    }
                    view.findViewById<View>(R.id.btn_close)?.setOnClickListener { dialogHelper.dialog?.dismiss() }
                    // Buy closes the dialog and opens the upgrade's URL through ACTION_OPEN_LINK.
                    view.findViewById<View>(R.id.btn_buy)?.setOnClickListener {
                        dialogHelper.dialog?.dismiss()
                        navigationProcessor.navigateWithArgs(
                            NavAction.ACTION_OPEN_LINK,
                            bundleOf("URL" to upgradeInfo.data.url)
                        )
                    }
                    dialogHelper.dialog = MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
                        .setView(view)
                        .show()
                }
            }
            // The renewal banner opens the renewal dialog through renew.
            PlanNotificationState.RENEWAL -> renew()
            PlanNotificationState.DEFAULT -> openChangePlan()
            // A null state does nothing.
            null -> Unit
        }
    }

    /**
     * Returns early only when canChangePlan is false. Otherwise it passes the current plan name
     * and checkoutItem to the change plan screen.
     */
    fun openChangePlan() {
        if (canChangePlan.get() == false) return
        val bundle = bundleOf(
            "USER_PLAN" to planName.get(),
            "CHECKOUT_ITEM" to checkoutItem
        )
        navigationProcessor.navigateWithArgs(NavAction.MAIN_TO_CHANGE_PLAN, bundle)
        callback?.onNavigated()
    }

    /**
     * Every denied state, whether foreground or background location and whether or not the system
     * will ask again, leads to the rationale screen. GRANTED opens the hotspot screen, and any
     * other state does nothing.
     */
    fun routeByPermission() {
        when (permissionState) {
            PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK,
            PermissionState.NOT_GRANTED_NEVER_ASK,
            PermissionState.BACKGROUND_LOCATION_NOT_GRANTED,
            PermissionState.NOT_GRANTED -> {
                navigationProcessor.navigate(NavAction.MAIN_TO_PERMISSION_RATIONALE)
                rationaleShown = true
            }
            PermissionState.GRANTED -> {
                navigationProcessor.navigate(NavAction.MAIN_TO_HOTSPOT)
                callback?.onNavigated()
            }
            else -> Unit
        }
    }

    /**
     * Only the exact GRANTED state counts as granted, so the background-location states leave
     * permissionGranted false.
     */
    fun refreshPermissionState() {
        permissionState = permissionHelper.getLocationPermissionState()
        permissionGranted.set(permissionState == PermissionState.GRANTED)
    }

    /**
     * Guards the action methods. With no checkoutItem yet it runs bind again without saved state,
     * which restarts the profile and balance loads, and returns false. Otherwise it returns false
     * only while a profile load is pending.
     */
    val canProceed: Boolean
        get() {
            if (checkoutItem == null) {
                Logger.debug("used data absent")
                bind(activityContext, null)
                return false
            }
            return !loadingBalance
        }

    /**
     * Maps a UserBalance onto three gauges: data drives the primary gauge and the usage card, text
     * drives dataRemaining, and minutes drive secondary. Each category treats UNAVAILABLE and null
     * alike as zero and exhausted, and UNLIMITED as the infinity symbol with a full bar.
     */
    fun updateBalance(user: UserBalance) {
        // Cleared first so that an earlier exhausted state does not carry over into a balance that
        // has recovered.
        primaryExhausted.set(false)
        dataExhausted.set(false)
        secondaryExhausted.set(false)

        when (user.data) {
            UserBalanceType.UNAVAILABLE,
            null -> {
                primaryBalanceText.set("0")
                primaryBalanceProgress.set(0f)
                primaryExhausted.set(true)
            }
            UserBalanceType.UNLIMITED -> {
                primaryBalanceText.set(resources.getString(R.string.symbol_infinity))
                primaryBalanceProgress.set(1f)
            }
            UserBalanceType.AVAILABLE -> {
                val balance = user.dataAmount ?: 0
                val text = when {
                    // Up to 1024 MB is shown as a whole number of MB. Above that it is shown in GB
                    // with one or two decimals rounded down, in US format: 1536 gives 1.5, 2000
                    // gives 1.953125 floored to 1.95, and 2048 gives 2.0.
                    balance <= 1024 -> {
                        balanceUnitText.set(resources.getString(R.string.label_mb))
                        "$balance"
                    }
                    else -> {
                        balanceUnitText.set(resources.getString(R.string.label_gb))
                        NumberFormat.getInstance(Locale.US).run {
                            maximumFractionDigits = 2
                            minimumFractionDigits = 1
                            roundingMode = RoundingMode.FLOOR
                            format(balance / 1024.0)
                        }
                    }
                }
                primaryBalanceText.set(text)
                primaryBalanceProgress.set(user.dataProgress ?: 0f)
            }
        }

        userBalanceType = user.data
        // The progress fraction becomes a whole percent, truncated, so 0.456 gives 45. The same
        // value fills both percent slots, and renewDate is whatever the last profile load set, or
        // null before one.
        val dataPercent = ((user.dataProgress ?: 0f) * 100).toInt()
        dataUsage.set(DataUsageModel(dataPercent, dataPercent, renewDate, (user.dataAmount ?: 0).toFloat(), user.data))
        // The depleted-data banner follows primaryExhausted, so it shows only for an UNAVAILABLE
        // or missing data type.
        dataState.set(if (primaryExhausted.get() == true) DataState.LIMITED_DEPLETED else DataState.DEFAULT_GONE)
        // Each extra data entry becomes one top-up row. postValue delivers the rows on the main
        // thread later, while dataVisible changes at once, and an empty list hides the section.
        val topUps = user.additionalIDataInfoData.map {
            DataUsageItem(it.minAvailablePercent, it.maxAvailablePercent, it.expirationDate, it.limitInMb)
        }
        promotions.postValue(topUps.toTypedArray())
        dataVisible.set(topUps.isNotEmpty())

        when (user.text) {
            UserBalanceType.UNAVAILABLE,
            null -> {
                dataRemainingText.set("0")
                dataRemainingProgress.set(0f)
                dataExhausted.set(true)
            }
            UserBalanceType.UNLIMITED -> {
                dataRemainingText.set(resources.getString(R.string.symbol_infinity))
                dataRemainingProgress.set(1f)
            }
            UserBalanceType.AVAILABLE -> {
                // A missing text amount shows as 0 even when the type is AVAILABLE; the minutes
                // block below follows the same rule.
                dataRemainingText.set(user.textAmount?.toString() ?: "0")
                dataRemainingProgress.set(user.textProgress ?: 0f)
            }
        }

        when (user.minutes) {
            UserBalanceType.UNAVAILABLE,
            null -> {
                secondaryBalanceText.set("0")
                secondaryBalanceProgress.set(0f)
                secondaryExhausted.set(true)
            }
            UserBalanceType.UNLIMITED -> {
                secondaryBalanceText.set(resources.getString(R.string.symbol_infinity))
                secondaryBalanceProgress.set(1f)
            }
            UserBalanceType.AVAILABLE -> {
                secondaryBalanceText.set(user.minutesAmount?.toString() ?: "0")
                secondaryBalanceProgress.set(user.minutesProgress ?: 0f)
            }
        }
    }

    /** Reloads the balance and the profile. */
    fun refresh() {
        loadBalance()
        loadProfile()
    }

    /**
     * Shows the loading state and hides any earlier error before the request; BalanceObserver
     * clears loading.
     */
    fun loadBalance() {
        loading.set(true)
        errorVisible.set(false)
        balanceUseCase.execute(BalanceObserver())
    }

    /**
     * Marks a profile load as pending so that canProceed blocks actions until ProfileObserver
     * finishes either way.
     */
    fun loadProfile() {
        loadingBalance = true
        userProfileUseCase.execute(ProfileObserver())
    }

    /**
     * Offers the current promo in a sign-up dialog; it needs both activityContext and promo.
     */
    fun onPromoClick() {
        val context = activityContext
        val promoInfo = promo
        if (context != null && promoInfo != null) {
            dialogHelper.showDialog(
                context,
                promoInfo.name,
                promoInfo.description,
                true,
                R.string.dialog_sign_me_up,
                null
            ) {
                // The confirm action runs later, so both fields are read again, and a cleared
                // context or promo skips the purchase. The loading dialog stays up until
                // PurchaseObserver reports back.
                val currentContext = activityContext
                val currentPromo = promo
                if (currentContext != null && currentPromo != null) {
                    dialogHelper.showLoading(currentContext)
                    purchaseUseCase.execute(
                        PurchaseObserver(currentPromo.name, currentPromo.price.toDouble()),
                        SuccessResult(currentPromo.id, PromoItemPayment())
                    )
                }
            }
        }
    }

    /**
     * Asks the user to confirm the lifeline renewal, using the renewal's popup message or a
     * default body when that message is null or empty.
     */
    fun renew() {
        val context = activityContext
        val renewalInfo = renewal
        if (context != null && renewalInfo != null) {
            var message = renewalInfo.popupMessage
            if (message.isNullOrEmpty()) {
                message = context.getString(R.string.dialog_renew_body)
            }
            dialogHelper.dialog = MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
                .setTitle(R.string.dialog_renew_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_renew) { _, _ ->
                    when (renewalInfo.type) {
                        LifelineRenewalType.FORM ->
                            navigationProcessor.navigate(NavAction.MAIN_TO_RENEW)
                        // The URL comes from the renewal's data only when that data is a
                        // LifelineRenewalRedirect; any other data passes a null URL.
                        LifelineRenewalType.REDIRECT ->
                            navigationProcessor.navigateWithArgs(
                                NavAction.ACTION_OPEN_LINK,
                                bundleOf("URL" to (renewalInfo.data as? LifelineRenewalRedirect)?.url)
                            )
                        LifelineRenewalType.UNKNOWN ->
                            Logger.debug("wrong RenewalType {$renewalInfo.type} for $renewalInfo")
                        else -> Unit

                    }
                }
                .setNegativeButton(R.string.dialog_not_now) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }


    /**
     * Applies a loaded profile to every profile-driven field and side effect. On failure it only
     * shows the error in place of the plan name and leaves the other fields as they were.
     */
    inner class ProfileObserver : BaseCallbackViewModel() {

        override fun onError(error: Throwable) {
            planName.set(Mappers.errorMessage(error, resources))
            planColor.set(R.color.colorError)
            loadingBalance = false
        }

        override fun onSuccess(value: Any?) {
            val profile = value as UserProfile
            planName.set(profile.plan.name)
            planColor.set(R.color.textColorDarkGrey)
            // Days until the bill date are counted in the New York time zone
            val expiresSoon = profile.nextBillDate?.let { date ->
                val diff = date.time - Calendar.getInstance(TimeZone.getTimeZone("America/New_York")).timeInMillis
                // Fewer than ten whole days counts as soon, and so does a past date. TimeUnit
                // truncates toward zero, so 9.9 days gives 9 and half a day overdue gives 0. With
                // no bill date the result is false.
                TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < 10
            } ?: false
            renewalSoon.set(expiresSoon)
            renewDate = profile.nextBillDate
            daysLeftText.set(
                profile.nextBillDate?.let { date ->
                    val tDiff = date.time - Calendar.getInstance(TimeZone.getTimeZone("America/New_York")).timeInMillis
                    val days = TimeUnit.DAYS.convert(tDiff, TimeUnit.MILLISECONDS)
                    var spannable = SpannableString(
                        resources.getString(R.string.days_left, days)
                    )
                    // Ten days or fewer use textColorBillDate, 11 to 15 use textColorBillDate10,
                    // and 16 or more use textColorBillDate16.
                    val daysColor = when {
                        days <= 10 -> ContextCompat.getColor(context, R.color.textColorBillDate)
                        days <= 15 -> ContextCompat.getColor(context, R.color.textColorBillDate10)
                        else -> ContextCompat.getColor(context, R.color.textColorBillDate16)
                    }
                    // Under ten days the whole text is colored, otherwise only the number
                    val spanText = if (days < 10) {
                        // A negative count replaces the text with the expired string, which is
                        // then colored in full.
                        if (days < 0) {
                            spannable = SpannableString(resources.getString(R.string.expired))
                        }
                        spannable.toString()
                    } else {
                        // At ten days or more the span covers only the first characters, as many
                        // as the number has digits: two for 25.
                        days.toString()
                    }

                    spannable.setSpan(
                        ForegroundColorSpan(daysColor),
                        0,
                        spanText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannable
                } ?: SpannableString("")
            )

            accountName.set(profile.contactName)
            accountNumberText.set(resources.getString(R.string.my_profile_account, profile.accountId.toString()))
            phoneText.set(Mappers.formatPhone(profile.phoneNumber, resources))
            // Splits the raw number into groups of three, three and the rest, so 5551234567
            // becomes (555) 123-4567. take and drop don't throw on shorter input; they leave parts
            // empty.
            formattedPhone.set("(${profile.phoneNumber.take(3)}) ${profile.phoneNumber.drop(3).take(3)}-${profile.phoneNumber.drop(6)}")
            promoText.set(SpannableString(Mappers.formatBalance(profile.balance)))
            canChangePlan.set(profile.changePlanAllowed)
            // Carries the balance, saved card, plan, cash threshold and port-in status to the
            // top-up and change plan screens. A missing card type or number becomes an empty
            // string.
            checkoutItem = CheckoutItem(
                balance = profile.balance.toString(),
                savedCardType = profile.creditCardType?.toString() ?: "",
                savedCardNum = profile.creditCard ?: "",
                zipCode = profile.zipcode,
                currentPlanId = profile.plan.id,
                cashThreshold = profile.cashThreshold,
                isPortinInProgress = profile.portinData?.status == domain.model.PortinStatus.PENDING,
                trumanAmount = Mappers.calculateBalance(profile)
            )
            planInfo = profile.plan
            userProfile = profile
            selectedPortinItem = profile.portinData?.toPortinItem()
            // A negative balance makes hasRemainingData true but hasPositiveBalance false; only
            // exactly zero clears both.
            hasPositiveBalance.set(profile.balance > 0)
            hasRemainingData.set(profile.balance != 0.0f)

            // Only the first promotion is offered, and only when it is a Promo. Otherwise promo
            // becomes null and hasPromo false.
            promo = profile.promotions.firstOrNull() as? Promo
            hasPromo.set(promo != null)
            hasRenewalOffer.set(profile.lifelineRenewal != null)
            renewal = profile.lifelineRenewal

            Logger.debug("Braze: changeUser( ${profile.personId} )")
            // The Braze user is switched only for a non-empty person id.
            if (!profile.personId.isNullOrEmpty()) {
                Braze.getInstance(context).changeUser(profile.personId)
            }

            // Analytics user properties are sent only when the stored values change
            val preferences = storage.preferences
            // A missing stored string defaults to empty and the plan id to -1, so the first load
            // sends every property that differs from those defaults.
            if (preferences.getString("PREF_STATE", "") != profile.state) {
                preferences.edit().putString("PREF_STATE", profile.state).apply()
                analyticsLogger.firebase.setUserProperty("user_residence", profile.state)
            }
            if (profile.plan.id != preferences.getInt("PREF_PLAN_ID", -1)) {
                preferences.edit().putInt("PREF_PLAN_ID", profile.plan.id).apply()
                analyticsLogger.firebase.setUserProperty("current_plan", profile.plan.id.toString())
            }
            if (preferences.getString("PREF_RENEWAL_DATE", "") != profile.renewalDate) {
                preferences.edit().putString("PREF_RENEWAL_DATE", profile.renewalDate).apply()
                analyticsLogger.firebase.setUserProperty("renewal_date", profile.renewalDate)
            }
            if (preferences.getString("PREF_ACTIVATION_DATE", "") != profile.activationDate) {
                preferences.edit().putString("PREF_ACTIVATION_DATE", profile.activationDate).apply()
                analyticsLogger.firebase.setUserProperty("activation_date", profile.activationDate)
            }
            val lastPersonId = preferences.getString("PREF_PERSON_ID", "") ?: ""
            // The stored person id is replaced and sent only when an id was stored before and
            // differs; with nothing stored, neither happens here.
            if (lastPersonId.isNotEmpty() && lastPersonId != profile.personId) {
                preferences.edit().putString("PREF_PERSON_ID", profile.personId).apply()
                analyticsLogger.firebase.setUserProperty("user_person_id", profile.personId)
            }
            // The identify call is wrapped so that both Errors and Exceptions are logged, and the
            // steps below still run, including clearing loadingBalance.
            if (!profile.personId.isNullOrEmpty()) {
                try {
                    App.segmentClient.identify(
                        profile.personId,
                        JsonObject(
                            mapOf(
                                "name" to JsonPrimitive(profile.contactName),
                                "email" to JsonPrimitive(profile.email),
                                "phone" to JsonPrimitive(profile.phoneNumber),
                                "plan" to JsonPrimitive(profile.plan.name),
                                "address" to JsonObject(mapOf("state" to JsonPrimitive(profile.state))),
                                "renewal_date" to JsonPrimitive(profile.renewalDate)
                            )
                        )
                    )
                } catch (e: Error) {
                    Logger.errorWithMessage(e, "App.analytics.identify ERROR")
                } catch (e: Exception) {
                    Logger.errorWithMessage(e, "App.analytics.identify Exception")
                }
            }
            // The ILD offer shows only while the promo is allowed and the bill date is not near.
            // eligibleForPromo and freeCallsEnabled follow the permission alone.
            showChangePlan.set(profile.ildPromoAllowed && !expiresSoon)
            showPlanChange.set(profile.ildPromoAllowed && !expiresSoon)
            eligibleForPromo = profile.ildPromoAllowed
            freeCallsEnabled.set(profile.ildPromoAllowed)
            secondaryDataState.set(if (profile.ildPromoAllowed && !expiresSoon) DataState.ILD_DATA else DataState.DEFAULT_GONE)

            // The WeFi tag is applied now or kept until the client is initialized
            val phoneNumber = profile.accountId.toString()
            // The tag value is the account id.
            if (wefiClient.client.initState == ZennoViaResults.OK) {
                wefiClient.client.setTag(phoneNumber)
            } else {
                wefiClient.pendingTag = phoneNumber
            }
            hasUpgrade.set(profile.planUpgrade != null)
            upgrade = profile.planUpgrade

            // The account id and raw phone number are stored as preferences after every successful
            // load.
            storage.preferences.edit().putString("PREF_ACCOUNT_ID", profile.accountId.toString()).apply()
            storage.preferences.edit().putString("PREF_PHONE_NUMBER", profile.phoneNumber).apply()
            // The first match wins: a renewal offer, then an upgrade, then the ILD offer, then a
            // near bill date. A profile with both a renewal and an upgrade shows RENEWAL.
            planNotification.set(when {
                profile.lifelineRenewal != null -> PlanNotificationState.RENEWAL
                profile.planUpgrade != null -> PlanNotificationState.UPGRADE
                profile.ildPromoAllowed && !expiresSoon -> PlanNotificationState.CHANGE_PLAN
                expiresSoon -> PlanNotificationState.EXPIRED
                else -> PlanNotificationState.DEFAULT
            })

            // disable some battery optimizations
            permissionHelper.activity?.run {
                // Runs on every successful load while the permission helper has an activity. If
                // the app is still subject to battery optimization, it opens the system request
                // for this package each time.
                val intent = Intent()
                val pm = this.getSystemService(Context.POWER_SERVICE) as PowerManager
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.data = Uri.parse("package:" + this.packageName)
                    this.startActivity(intent)
                }
            }
            // Cleared last, so canProceed keeps blocking actions until every field above,
            // checkoutItem included, is set.
            loadingBalance = false
        }
    }

    /**
     * Handles a promo purchase started from onPromoClick; name and price serve only the purchase
     * analytics event.
     */
    inner class PurchaseObserver(private val name: String, private val price: Double) : BaseCallbackViewModel() {

        public override fun onError(error: Throwable) {
            Logger.error(error)
            // The error dialog needs activityContext and is skipped without it.
            activityContext?.let { dialogHelper.showError(it, R.string.dialog_purchase_error, error) }
        }

        public override fun onComplete() {
            analyticsLogger.logPurchase(name, price)
            // Passes showTimedDialog a block that shows the success toast and reloads the balance
            // and profile so they reflect the purchase.
            dialogHelper.showTimedDialog {
                navigationProcessor.navigateWithMessage(
                    NavAction.TOAST,
                    resources.getString(R.string.promotion_success_msg)
                )
                loadBalance()
                loadProfile()
            }
        }
    }

    /**
     * Handles the ILD opt-in purchase started from onChangePlanClick; an error shows a dismissible
     * dialog when a context is available.
     */
    inner class OptInObserver : BaseCallbackViewModel() {

        public override fun onError(error: Throwable) {
            Logger.error(error)
            activityContext?.let {
                dialogHelper.showStringDialog(
                    it,
                    R.string.dialog_optin_error_title,
                    R.string.dialog_optin_error_text,
                    true,
                    R.string.dialog_dismiss
                )
            }
        }

        public override fun onComplete() {
            analyticsLogger.firebase.logEvent("ild_activation", Bundle())
            // Reloading the profile recomputes showChangePlan, secondaryDataState and
            // planNotification after the opt-in.
            loadProfile()
            activityContext?.let {
                dialogHelper.dialog = MaterialAlertDialogBuilder(it, R.style.AlertDialogTheme)
                    .setTitle(R.string.dialog_optin_confirmed_title)
                    .setMessage(R.string.dialog_optin_confirmed_text)
                    .setNegativeButton(R.string.dialog_dismiss) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
    }
}
