/*
 * Holds the checkout screen's state as observable fields for data binding, builds quote and
 * shipping data from those fields, and reacts to quote and purchase results. QuoteObserver records
 * a successful quote by setting quoteReady, the state, the tax and price texts, and the product
 * price, then recomputes submitEnabled. On failure it turns the error into a message.
 * PurchaseObserver logs the purchase and shows a success dialog, which can lead to an in-app
 * review before navigating to main. The has* flags are plain vars, so submitEnabled changes only
 * when updateSubmitEnabled runs.
 */
package presentation.ui.checkout

import android.app.Activity
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.q_2
import storage.AppStorage
import com.caltenex.my.R
import domain.model.exception.common.BeQuickBillingQuoteException
import gb.QuoteRequest
import id.DeviceTaxUseCase
import id.PurchaseUseCase
import io.reactivex.exceptions.CompositeException
import io.reactivex.processors.PublishProcessor
import jd.QuoteResult
import kj.AnalyticsLogger
import kl.Logger2
import l8.BundleUtils
import lj.Validator
import mj.ErrorMessages
import pj.DeviceObserver
import presentation.core.Event
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.BaseViewModel
import presentation.ui.dialog.DialogHelper
import presentation.ui.model.CheckoutItem
import presentation.ui.model.Product
import presentation.ui.model.ShippingItem
import qj.QuoteItem

class CheckoutViewModel(
    val resources: Resources,
    val validator: Validator,
    val dialogHelper: DialogHelper,
    val navigationProcessor: NavigationProcessor,
    val eventProcessor: PublishProcessor<Event>,
    val purchaseUseCase: PurchaseUseCase,
    val deviceTaxUseCase: DeviceTaxUseCase,
    val storage: AppStorage,
    val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {

    /**
     * Set true by a successful quote and false by a failed one. Together with the four flags
     * below, it gates submit, but only for device items.
     */
    var quoteReady: Boolean = false
    var hasAddressInfo: Boolean = false
    var hasPaymentInfo: Boolean = false
    var hasContactInfo: Boolean = false
    var hasAgreedTerms: Boolean = false
    /**
     * When null, isDeviceItem returns false and the add-card bundle carries a null CHECKOUT_ITEM.
     */
    var checkoutItem: CheckoutItem? = null
    /**
     * Read by PurchaseObserver: while null, the review request and the purchase error dialog are
     * both skipped.
     */
    var activity: Activity? = null

    val shippingNameField = ObservableField<String>()
    val errorMessage2 = ObservableField<String>()
    val addressField = ObservableField<String>()
    val address2Field = ObservableField<String>()
    val cityField = ObservableField<String>()
    val stateField = ObservableField<String>()
    val zipField = ObservableField<String>()
    val countryField = ObservableField<String>()
    val fullNameField = ObservableField<String>()
    val phoneField = ObservableField<String>()
    val isLoading2 = ObservableField<Boolean>(true)
    val quoteResult = q_2<Array<QuoteItem>>()
    val selectedIndex = ObservableInt(-1)
    val promoCode = ObservableField<String>("")
    /**
     * Starts as an empty SpannableString rather than null, so bindings have text before any quote
     * arrives.
     */
    val priceText = ObservableField<Spannable>(SpannableString(""))
    val taxText = ObservableField<String>("")
    val submitEnabled = ObservableBoolean()
    val showDevice = ObservableBoolean(false)
    val showPromo = ObservableBoolean(true)
    val showShipping = ObservableBoolean(true)

    /**
     * The result starts true only when quoteResult.d() gives a non-null, non-empty array. For
     * example, a non-device item with two quote entries is enabled whatever the flags are, while a
     * device item with hasAgreedTerms false is disabled.
     */
    fun updateSubmitEnabled() {
        var enabled = !quoteResult.d().isNullOrEmpty()
        if (isDeviceItem()) {
            enabled = enabled and (quoteReady && hasContactInfo && hasPaymentInfo && hasAddressInfo && hasAgreedTerms)
        }
        submitEnabled.set(enabled)
    }

    fun navigateToMain() {
        BundleUtils.navigateTo(
            navigationProcessor,
            NavAction.CHECKOUT_TO_MAIN
        )
    }

    fun isDeviceItem(): Boolean {
        return checkoutItem?.product?.type == Product.ProductItemType.DEVICE
    }

    /**
     * state and shippingId are always null, and stateField is not read here. city may be null
     * because cityField is not defaulted, while name, address and zip fall back to "" when unset.
     */
    fun buildQuoteRequest(skuValue: String): QuoteRequest {
        return QuoteRequest(
            name = fullNameField.get() ?: "",
            address = addressField.get() ?: "",
            city = cityField.get(),
            zip = zipField.get() ?: "",
            state = null,
            sku = skuValue,
            shippingId = null
        )
    }

    /**
     * The bundle always carries the action type and checkoutItem. SHIPPING_ITEM is added only for
     * device items, built from the same fields as buildQuoteRequest, with phoneNumber taken from
     * shippingNameField.
     */
    fun startAddCard() {
        val bundle = BundleUtils.bundleOf(
            Pair("CREDIT_CARD_ACTION_TYPE", "CREDIT_CARD_ACTION_ADD"),
            Pair("CHECKOUT_ITEM", checkoutItem)
        )
        if (isDeviceItem()) {
            val shippingItem = ShippingItem(
                fullName = fullNameField.get() ?: "",
                address1 = addressField.get() ?: "",
                city = cityField.get(),
                zip = zipField.get() ?: "",
                state = null,
                phoneNumber = shippingNameField.get() ?: "",
                isDefault = null
            )
            bundle.putParcelable("SHIPPING_ITEM", shippingItem)
        }
        BundleUtils.navigate(
            navigationProcessor,
            NavAction.CHECKOUT_TO_ADD_CARD,
            bundle
        )
    }

    /**
     * A function object that copies a ShippingItem back into the form fields, mirroring the
     * mapping in startAddCard. Its Boolean argument is ignored, and the state and country fields
     * are left untouched.
     */
    private class ShippingFieldsUpdater(
        private val model: CheckoutViewModel,
        private val item: ShippingItem
    ) : (Boolean) -> Unit {

        override fun invoke(result: Boolean) {
            model.fullNameField.set(item.fullName)
            model.addressField.set(item.address1)
            model.cityField.set(item.city)
            model.zipField.set(item.zip)
            model.shippingNameField.set(item.phoneNumber)
        }
    }

    inner class QuoteObserver : DeviceObserver<QuoteResult>() {

        /**
         * quoteReady is set before updateSubmitEnabled runs so that the device gate sees the new
         * quote. The product's price is overwritten with the quoted price before it is formatted
         * into priceText.
         */
        override fun onSuccess(quoteResult2: QuoteResult) {
            quoteReady = true
            this@CheckoutViewModel.isLoading2.set(true)
            stateField.set(quoteResult2.state)
            // The leading space separates the tax note from the price text it follows.
            taxText.set(' '.toString() + resources.getString(R.string.checkout_plus_tax))
            checkoutItem?.product?.priceValue = quoteResult2.price
            priceText.set(ErrorMessages.formatPrice(quoteResult2.price))
            updateSubmitEnabled()
            showEmptyState()
        }

        /**
         * Only the first inner exception of a CompositeException is checked. If it is a
         * BeQuickBillingQuoteException, the invalid zip message is used. Any other error,
         * including every non-composite one, gets a localized message for the whole error.
         */
        override fun onFailure(error: Throwable) {
            Logger2.logError(error)
            quoteReady = false
            this@CheckoutViewModel.isLoading2.set(true)
            val compositeError = error as? CompositeException
            var firstError: Throwable? = null
            if (compositeError != null) {
                val exceptions = compositeError.exceptions
                if (exceptions != null) {
                    firstError = exceptions.first()
                }
            }
            val message: String
            if (firstError is BeQuickBillingQuoteException) {
                message = resources.getString(R.string.error_invalid_zip_code)
            } else {
                message = ErrorMessages.getLocalizedMessage(error, resources)
            }
            errorMessage2.set(message)
            // The same message is kept in errorMessage2 and passed to onContentLoadError.
            onContentLoadError(message)
        }
    }

    /**
     * productName and amount are fixed at construction and used only for the analytics call.
     */
    inner class PurchaseObserver(
        val productName: String,
        val amount: Double
    ) : DeviceObserver<Unit>() {

        override fun onComplete() {
            analyticsLogger.logPurchase(productName, amount)
            // Every path inside this callback ends in navigateToMain. When a review is requested,
            // it happens through the review callback, so navigation follows the review.
            dialogHelper.showPurchaseSuccess({
                val activity2 = activity
                if (storage.shouldAskReview() && activity2 != null) {
                    requestInAppReview(activity2) { navigateToMain() }
                } else {
                    navigateToMain()
                }
            })
        }

        /**
         * The error is always logged, but the dialog is shown only while an activity is attached.
         */
        override fun onFailure(error: Throwable) {
            Logger2.logError(error)
            if (activity != null) {
                dialogHelper.showPurchaseError(ErrorMessages.getLocalizedMessage(error, resources))
            }
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
