/*
 * Sends the result of an asynchronous use case back to the view model that started it. The type
 * passed in at construction picks the branch in both onSuccess and onError, and each branch casts
 * target and value to the types it expects, so target and type must agree. Success branches map
 * the value into list items or fields, publish them and mostly call resetState. Several branches
 * then reselect an item whose id was stored before the load. Error branches mostly log and post a
 * message from Mappers.errorMessage, while some navigate, show a dialog or change form flags.
 */
package app.di.viewmodel

import android.os.Parcelable
import app.R
import app.bridge.WebViewModel
import app.dorrilix.DeviceDetailsViewModel
import app.dorrilix.DeviceItem
import app.data2.DeviceData
import app.data2.DeviceTaxData
import app.data2.LifelineRenewalFormData
import app.data2.PaymentTokenData
import app.data2.PurchaseHistory
import app.data2.OptionalAuthData
import app.data2.ReferralLink
import app.data2.UserBank
import app.data2.LocationData
import app.data2.UserPlan
import app.data2.UserProfile
import app.data2.UserTopup
import util.Mappers
import navigation.NavigationUtils
import app.offerwall.OfferwallViewModel
import app.payment.adapter.PaymentMethodGroup
import app.portin.PortInViewModel
import app.signup.SignUpViewModel
import splash.SplashViewModel
import app.store.AppPromoItemModel
import app.store.LabeledField
import app.store.StoreSearchViewModel
import app.store.ZipCodeItem
import app.topup.TopUpViewModel
import app.ui.base.BaseCallbackViewModel
import app.ui.base.BaseItem
import app.ui.base.BaseViewModel
import app.ui.base.CheckoutViewModel
import app.ui.history.HistoryItemViewModel
import app.ui.history.PurchaseHistoryViewModel
import app.webview.LifelineRenewViewModel
import checkout2.CheckoutViewModel as DeviceCheckoutViewModel
import logging.AppLog
import app.wifisuggestion.CandidateComparator
import domain.model.exception.common.BeQuickBillingQuoteException
import io.reactivex.exceptions.CompositeException
import presentation.core.NavAction
import presentation.ui.model.CheckoutItem

class ResultCallback(
    val target: BaseViewModel,
    val type: Int
) : BaseCallbackViewModel() {
    override fun onSuccess(value: Any?) {
        // Types: 0=PlanListViewModel, 1=StoreSearchViewModel, 2=PurchaseHistoryViewModel,
        // 3=TopUpViewModel, 4=LifelineRenewViewModel, 5=OfferwallViewModel,
        // 6=SplashViewModel, 7=PortInViewModel, 8=CheckoutViewModel, 9=SignUpViewModel,
        // 10=DeviceDetailsViewModel, 11=DeviceCheckoutViewModel, other=WebViewModel
        when (type) {
            0 -> {
                val vm = target as PlanListViewModel
                val plans = value as List<UserPlan>
                // Each UserPlan becomes one PaymentMethodGroup, and the new array replaces the
                // previous list in a single setValue.
                vm.plans.setValue(plans.map { plan ->
                    PaymentMethodGroup(
                        plan.name,
                        Mappers.formatPrice(plan.price),
                        plan.description,
                        plan.id,
                        plan.price.toDouble(),
                        Mappers.calculateRatio(plan),
                        plan.paymentMethods
                    )
                }.toTypedArray())
                vm.resetState()
                val pending = vm.pendingId
                // Every group whose position equals pendingId is opened and selected: with
                // positions [3, 7, 9] and pendingId 7, one alert shows and selectedIndex becomes
                // 1. If two groups match, two alerts show and the last match keeps the selection.
                if (pending != null) {
                    val items = vm.plans.getValue()
                    items?.forEachIndexed { i, item ->
                        if (item.position == pending) {
                            AppLog.debug()
                            vm.openItem(item)
                            vm.selectedIndex.set(i)
                        }
                    }
                    // Cleared even when nothing matched, so a stale id does not apply to a later
                    // load.
                    vm.pendingId = null
                }
            }
            1 -> {
                val vm = target as StoreSearchViewModel
                val stores = value as List<LocationData>
                // Rows are ordered as the query's ZipCodeItem first, then one LabeledField per
                // store, then the promo item last, so two stores give four rows and no stores
                // still give two.
                vm.liveData.setValue(ArrayList<BaseItem>().apply {
                    add(ZipCodeItem(vm.query))
                    stores.forEach { store ->
                        add(LabeledField(
                            store.title,
                            store.description.replace("\n", " "),
                            String.format("%.2f", store.distance),
                            store.latitude,
                            store.longitude
                        ))
                    }
                    add(AppPromoItemModel())
                }.toTypedArray())
                vm.resetState()
            }
            2 -> {
                val vm = target as PurchaseHistoryViewModel
                val purchases = value as List<PurchaseHistory>
                vm.items.setValue(purchases.map { p ->
                    HistoryItemViewModel(
                        p.id,
                        p.name,
                        Mappers.formatPrice(p.price),
                        vm.dateFormat.format(p.date)
                    )
                }.toTypedArray())
                vm.resetState()
            }
            3 -> {
                val vm = target as TopUpViewModel
                val topups = value as List<UserTopup>
                // The ratio slot takes the amount of the bankPrice entry named "Tapjoy". When that
                // entry is absent, AppLog.warn() runs and 0f is used.
                vm.events.setValue(topups.map { topup ->
                    PaymentMethodGroup(
                        topup.name,
                        Mappers.formatPrice(topup.price),
                        topup.description,
                        topup.id,
                        topup.price.toDouble(),
                        topup.bankPrice.filterIsInstance<UserBank>().find { it.name == "Tapjoy" }?.amount.let { amt ->
                            if (amt == null) { AppLog.warn() }
                            amt ?: 0f
                        },
                        topup.paymentMethods
                    )
                }.toTypedArray())
                vm.resetState()
                // This mirrors the type 0 pending flow, but it shows the description dialog.
                val lastId = vm.lastSelectedId
                if (lastId != null) {
                    // The list just published is read back so that the groups can be matched to
                    // lastSelectedId by position.
                    val items = vm.events.getValue() as Array<PaymentMethodGroup>?
                    items?.forEachIndexed { i, item ->
                        if (item.position == lastId) {
                            AppLog.debug()
                            vm.showDescriptionDialog(item)
                            vm.selectedIndex.set(i)
                        }
                    }
                    // Cleared whether or not a group matched.
                    vm.lastSelectedId = null
                }
            }
            4 -> {
                val vm = target as LifelineRenewViewModel
                val formData = value as LifelineRenewalFormData
                val resources = vm.resources
                // The page is built from a bundled HTML asset: the buffer is sized from
                // available() and filled by one read before the stream closes.
                val stream = resources.assets.open("oep.html")
                val buffer = ByteArray(stream.available())
                run { stream.read(buffer); stream.close() }
                // The language code of the first configured locale goes into the base URL's query.
                val lang = resources.configuration.locales[0].language
                // replace swaps every occurrence of each placeholder for the form's body, style
                // and script.
                val data = String(buffer, Charsets.UTF_8)
                    .replace("#BodyPlaceHolder", formData.body)
                    .replace("#StylePlaceHolder", formData.style)
                    .replace("#ScriptPlaceHolder", formData.script)
                // With no webView attached the page is not loaded, but resetState still runs.
                vm.webView?.loadDataWithBaseURL(
                    "https://account.provider.example/?lng=$lang",
                    data,
                    "text/html",
                    "UTF-8",
                    null
                )
                vm.resetState()
            }
            5 -> {
                val vm = target as OfferwallViewModel
                val profile = value as UserProfile
                vm.isLoading.set(false)
                // The balance is computed from the profile and then formatted for display.
                vm.balance.set(Mappers.formatBalance(Mappers.calculateBalance(profile)))
                val tapjoyRef = profile.referralLinks.filterIsInstance<ReferralLink>().find { it.bankName == "Tapjoy" }
                // When no referral link has the matching bank name, referralPending and
                // referralCode keep their earlier values.
                if (tapjoyRef != null) {
                    vm.referralPending.set(true)
                    vm.referralCode = tapjoyRef.link
                }
            }
            6 -> {
                val active = value as Boolean
                val vm = target as SplashViewModel
                val nav = vm.navigator
                // The permission check comes first, so needsInitialPermission true with active
                // true still goes to the initial permission screen, and only then does active pick
                // main or login.
                if (vm.needsInitialPermission) {
                    NavigationUtils.navigate(nav, NavAction.SPLASH_TO_INITIAL_PERMISSION)
                } else if (active) {
                    NavigationUtils.navigate(nav, NavAction.SPLASH_TO_MAIN)
                } else {
                    NavigationUtils.navigate(nav, NavAction.SPLASH_TO_LOGIN)
                }
            }
            7 -> {
                val vm = target as PortInViewModel
                vm.isLoading2.set(false)
                vm.resetState()
                // The number under transfer is passed to the final screen under the PHONE_NUM key.
                val bundle = NavigationUtils.createBundle("PHONE_NUM" to vm.number)
                NavigationUtils.navigateWithBundle(vm.navigationProcessor, NavAction.NUMBER_TRANSFER_CONFIRMATION_TO_NUMBER_TRANSFER_FINAL, bundle)
            }
            8 -> {
                val profile = value as UserProfile
                val vm = target as CheckoutViewModel
                // The profile must be stored before bindCheckoutItem runs, because that method
                // reads the plan name from checkoutNavigator.
                vm.checkoutNavigator = profile
                // A null card type or card number becomes an empty string, and this path always
                // sets isPortinInProgress to false.
                vm.checkoutItem = CheckoutItem(
                    profile.balance.toString(),
                    profile.creditCardType?.toString() ?: "",
                    profile.creditCard ?: "",
                    zipCode = profile.zipcode,
                    currentPlanId = profile.plan.id,
                    cashThreshold = profile.cashThreshold,
                    isPortinInProgress = false,
                    trumanAmount = Mappers.calculateBalance(profile)
                )
                vm.bindCheckoutItem()
            }
            9 -> onSignUpResult(value as OptionalAuthData)
            10 -> {
                // Each device is wrapped in a DeviceItem and the list is sorted before it is
                // published.
                val devices = value as List<DeviceData>
                AppLog.debug()
                val vm = target as DeviceDetailsViewModel
                vm.lifecycleOwnerEvents.setValue(
                    devices.map { DeviceItem(it) }
                        .sortedWith(CandidateComparator(16))
                        .toTypedArray()
                )
                vm.resetState()
                // selectedIndex holds a device id, not a list position: it is widened to Long,
                // compared with the item ids, and only the first match is selected.
                val selected = vm.selectedIndex
                if (selected != null) {
                    val found = vm.lifecycleOwnerEvents.getValue()?.find { it.id == selected.toLong() }
                    if (found != null) vm.selectDevice(found)
                    // Cleared even when no device matched.
                    vm.selectedIndex = null
                }
            }
            11 -> {
                val taxData = value as DeviceTaxData
                // The tax total becomes the product's price and is shown formatted in summaryText.
                val taxAmount = taxData.total
                val vm = target as DeviceCheckoutViewModel
                vm.shippingValid = true
                vm.agreeToTerms.set(true)
                vm.phoneField.set(taxData.stateName)
                // A leading space separates the sales tax warning from the text in front of it.
                vm.notes.set(" ${vm.resources.getString(R.string.warning_sales_taxes)}")
                vm.checkoutItem?.product?.priceValue = taxAmount.toDouble()
                vm.summaryText.set(Mappers.formatPrice(taxAmount))
                // Runs after shippingValid and agreeToTerms are set so that the submit state
                // reflects them.
                vm.updateSubmitEnabled()
                vm.resetState()
            }
            else -> {
                val tokenData = value as PaymentTokenData
                val vm = target as WebViewModel
                vm.checkoutItem?.paymentToken = tokenData.paymentToken
                vm.token = tokenData.paymentToken
                vm.url = tokenData.url
                // The page loads at once only when the web view is ready. Otherwise the url stays
                // on the view model for later use.
                if (vm.readyForWeb) {
                    vm.loading.set(true)
                    vm.webView?.loadUrl(tokenData.url)
                }
            }
        }
    }

    fun onSignUpResult(result: OptionalAuthData) {
        val vm = target as SignUpViewModel
        vm.updateSubmitState()
        val bundle = NavigationUtils.createBundle("SIGN_UP_MODE" to true)
        // The list is passed only when it is an ArrayList; any other type gives null through the
        // safe cast.
        bundle.putParcelableArrayList("AVAILABLE_NOTIFICATIONS", result.availableNotifications as? ArrayList<Parcelable>)
        NavigationUtils.navigateWithBundle(vm.navigator, NavAction.SIGNUP_INITIAL_TO_SIGNUP_VERIFY, bundle)
    }

    override fun onError(error: Throwable) {
        // The same type-to-view-model mapping as in onSuccess applies here.
        when (type) {
            0 -> {
                AppLog.error()
                val vm = target as PlanListViewModel
                vm.postMessageWithDelay(Mappers.errorMessage(error, vm.resources))
            }
            1 -> {
                AppLog.error()
                val vm = target as StoreSearchViewModel
                vm.postMessageWithDelay(Mappers.errorMessage(error, vm.resources))
            }
            2 -> {
                AppLog.error()
                val vm = target as PurchaseHistoryViewModel
                vm.postMessageWithDelay(Mappers.errorMessage(error, vm.resources))
            }
            3 -> {
                AppLog.error()
                val vm = target as TopUpViewModel
                vm.postMessageWithDelay(Mappers.errorMessage(error, vm.resources))
            }
            4 -> {
                AppLog.error()
                val vm = target as LifelineRenewViewModel
                vm.postMessageWithDelay(Mappers.errorMessage(error, vm.resources))
            }
            5 -> {
                (target as OfferwallViewModel).isLoading.set(false)
                AppLog.error()
            }
            6 -> {
                // A failed status check goes to login, the same route as an inactive result.
                NavigationUtils.navigate((target as SplashViewModel).navigator, NavAction.SPLASH_TO_LOGIN)
                AppLog.error()
            }
            7 -> {
                AppLog.error()
                val vm = target as PortInViewModel
                vm.isLoading2.set(true)
                // The message comes from portInErrorMessage with the transfer handler. It is
                // posted, stored in portInDate and shown in a dialog when context is set.
                val msg = Mappers.portInErrorMessage(error, vm.resources, vm.numberTransferHandler)
                vm.postMessageWithDelay(msg)
                vm.showError.set(true)
                vm.portInDate.set(msg)
                vm.context?.let { ctx ->
                    vm.dialogHelper.showTextDialog(ctx, "", msg, false, R.string.common_ok, callback = null)
                }
            }
            // Checkout errors only call AppLog.error() and post no message.
            8 -> AppLog.error()
            9 -> {
                val vm = target as SignUpViewModel
                vm.updateSubmitState()
                SignUpViewModel.handleError(vm, error)
            }
            10 -> {
                AppLog.error()
                val vm = target as DeviceDetailsViewModel
                vm.postMessageWithDelay(Mappers.errorMessage(error, vm.resources))
            }
            11 -> {
                AppLog.error()
                val vm = target as DeviceCheckoutViewModel
                // Shipping is marked invalid so that the form does not count the failed quote as
                // valid.
                vm.shippingValid = false
                val resources = vm.resources
                vm.agreeToTerms.set(true)
                // The new-device warning is used only when error is a CompositeException whose
                // first inner exception is a BeQuickBillingQuoteException. An unwrapped
                // BeQuickBillingQuoteException, or one found later in the list, goes through
                // Mappers.errorMessage.
                val msg = if ((error as? CompositeException)?.exceptions?.firstOrNull() is BeQuickBillingQuoteException)
                    resources.getString(R.string.warning_new_device_on_checkout)
                else
                    Mappers.errorMessage(error, resources)
                // The same text goes to stateField and to the posted message.
                vm.stateField.set(msg)
                vm.postMessageWithDelay(msg)
            }
            else -> {
                AppLog.error()
                val vm = target as WebViewModel
                vm.postMessageWithDelay(Mappers.errorMessage(error, vm.resources))
            }
        }
    }
}
