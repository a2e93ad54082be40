/*
 * Holds the checkout screen's state as data-binding fields and drives its purchase. The form
 * fields and validity flags feed updateSubmitEnabled, and itemsData with selectedIndex picks the
 * payment. submit turns the checkoutItem's product and that payment into a request for
 * purchaseUseCase, and CheckoutPaymentObserver reports back. That observer sets topUpPending and
 * calls handleBack, which shows a content cards sheet once after a top-up before it navigates to
 * the main screen. Dialogs need the activity field to be set, and the current dialog is kept in
 * dialogHelper.dialog so either class can dismiss it.
 */
package checkout2

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.payment.BalancePayment
import app.payment.CalculateTaxUseCase
import app.payment.CallbackResult
import app.payment.CancelResult
import app.payment.CashPayment
import app.payment.FailureResult
import app.payment.LabelValue
import app.payment.PlaceholderItem
import app.payment.SavedCardPayment
import app.payment.TextValue
import app.payment.PurchaseUseCase
import app.payment.ShippingAddress
import app.payment.adapter.PaymentTypeItem
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import com.caltenex.my.R
import navigation.NavigationUtils
import presentation.core.InputValidators
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.adapter.PaymentItemType
import presentation.ui.contentcard.ContentCardsHelper
import presentation.ui.model.CheckoutItem
import presentation.ui.model.Product
import presentation.ui.model.ShippingItem
import storage.AppStorage
import android.content.Intent
import android.net.Uri
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class CheckoutViewModel(
        val resources: Resources,
        val validator: InputValidators,
        val dialogHelper: DialogHelper,
        val navigationProcessor: NavigationProcessor,
        val eventProcessor: io.reactivex.processors.FlowableProcessor<*>,
        val contentCardsHelper: ContentCardsHelper,
        val purchaseUseCase: PurchaseUseCase,
        val deviceTaxUseCase: CalculateTaxUseCase,
        val storage: AppStorage,
        val analyticsLogger: EventTracker
) : BaseViewModel() {

    val postalCodeField = ObservableField<String>()
    val stateField = ObservableField<String>()
    val lastNameField = ObservableField<String>()
    val countryField = ObservableField<String>()
    val addressField = ObservableField<String>()
    val phoneField = ObservableField<String>()
    val cityField = ObservableField<String>()
    val emailField = ObservableField<String>()
    val firstNameField = ObservableField<String>()
    val cardNumberField = ObservableField<String>()

    /**
     * These are set from outside; only updateSubmitEnabled reads them, and only for device items.
     */
    var shippingValid: Boolean = false
    var billingValid: Boolean = false
    var cardValid: Boolean = false
    var expiryValid: Boolean = false
    var cvvValid: Boolean = false

    /**
     * CheckoutPaymentObserver sets this on a non-cash TOPUP result, and handleBack clears it.
     */
    var topUpPending = false
    val agreeToTerms: ObservableField<Boolean> = ObservableField(true)

    var checkoutItem: CheckoutItem? = null
    /**
     * These are the payment types offered; selectedIndex indexes into this array, and submit reads
     * the chosen entry.
     */
    val itemsData = MutableLiveData<Array<PaymentTypeItem>>()
    /**
     * NO_POSITION means no payment type is selected.
     */
    val selectedIndex = ObservableInt(RecyclerView.NO_POSITION)
    val promoCode = ObservableField("")
    val summaryText = ObservableField(SpannableString(""))
    val notes = ObservableField("")
    val submitEnabled = ObservableBoolean(false)
    val processing = ObservableBoolean(false)
    val canEditShipping = ObservableBoolean(true)
    val canPay = ObservableBoolean(true)
    /** Set when the item bought is a device (the checkout screen fixes shipping and payment then). */
    val deviceSelected = ObservableBoolean(false)
    var activity: FragmentActivity? = null

    fun updateSubmitEnabled() {
        // This is true when there is no list or every entry is NONE; for example, [NONE, BALANCE]
        // filters to [BALANCE], so payment stays allowed.
        val disablePayment = itemsData
                .value
                ?.filterNot { it.type === PaymentItemType.NONE }
                ?.isEmpty()
                ?: true
        // A non-device item needs only a payment entry; a device also needs all five validity
        // flags, so one false flag keeps submit disabled.
        submitEnabled.set(!disablePayment &&
                if (isDeviceItem()) shippingValid
                        && expiryValid
                        && cardValid
                        && billingValid
                        && cvvValid
                else true)
    }

    /** Opens url in the browser; nothing happens without an activity. */
    fun openInBrowser(url: String) {
        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun handleBack() {
        // The flag is cleared first, so the next back press navigates straight away; with no
        // activity the flag is still cleared and nothing else happens.
        if (topUpPending) {
            topUpPending = false
            // After a top-up, show the content cards sheet before leaving
            val context: Context? = activity
            if (context != null) {
                val onDismiss = { NavigationUtils.navigate(navigationProcessor, NavAction.CHECKOUT_TO_MAIN) }
                val dialog = BottomSheetDialog(context)
                dialogHelper.dialog = dialog
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.bottom_sheet_content_cards, null)
                val cardsList = view.findViewById<RecyclerView>(R.id.fragment_main_v64)!!
                contentCardsHelper.bind(cardsList, "FILTER_FIRST", null)
                contentCardsHelper.refresh()
                view.findViewById<View>(R.id.btn_close)!!.setOnClickListener { dialog.dismiss() }
                dialog.setContentView(view)
                // Any dismissal, whether from the close button or otherwise, navigates to the main
                // screen.
                dialog.setOnDismissListener { onDismiss() }
                dialog.show()
                // Fully expand the sheet on low-density screens
                if (context.resources.displayMetrics.density < 1.4) {
                    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } else {
            NavigationUtils.navigate(navigationProcessor, NavAction.CHECKOUT_TO_MAIN)
        }
    }

    /**
     * Opens the add-card screen with the action type and checkout item in its bundle; a device
     * item also passes the shipping form, with null names turned into "" but addressField passed
     * as it stands.
     */
    fun openAddCard() = NavigationUtils.navigate(navigationProcessor,
            NavAction.CHECKOUT_TO_ADD_CARD,
            NavigationUtils.createBundle(
                    "CREDIT_CARD_ACTION_TYPE" to "CREDIT_CARD_ACTION_ADD",
                    "CHECKOUT_ITEM" to checkoutItem
            ).apply {
                if (isDeviceItem()) {
                    putParcelable("SHIPPING_ITEM", ShippingItem(
                            firstNameField.get() ?: "",
                            lastNameField.get() ?: "",
                            addressField.get(),
                            cityField.get() ?: "",
                            null,
                            postalCodeField.get() ?: "",
                            null))
                }
            })

    /**
     * The shipping address of the form (the recipient's name, firstNameField, is no part of it),
     * with [zipcode] as its ZIP; the state is left to the ZIP, as in openAddCard. Null fields
     * become "", except addressField (the second address line), which is passed unchanged.
     */
    fun createShippingAddress(zipcode: String?) = ShippingAddress(
            lastNameField.get() ?: "",
            addressField.get(),
            cityField.get() ?: "",
            null,
            zipcode ?: "")

    /**
     * The submit button: buys the item's product with the selected payment (a redeemed top-up
     * card's code when the item holds one), as a plan, top-up or device (with its shipping form),
     * and reports to CheckoutPaymentObserver. Nothing happens without a product or a selection.
     */
    fun submit() {
        // With selectedIndex at NO_POSITION, getOrNull(-1) yields null and the method returns; an
        // index past the end of the array does the same.
        val item = checkoutItem ?: return
        val product = item.product ?: return
        val type = itemsData.value?.getOrNull(selectedIndex.get())?.type ?: return
        // A top-up card's code wins over the selected type and skips the when, so even a NONE
        // entry proceeds; without a card, NONE or any other unlisted type returns without buying.
        val payment = item.topupCard?.let { TextValue(it.code) } ?: when (type) {
            PaymentItemType.BALANCE -> BalancePayment()
            PaymentItemType.SAVED_CREDIT_CARD -> SavedCardPayment()
            PaymentItemType.CREDIT_CARD_TOKEN -> LabelValue(item.paymentToken)
            PaymentItemType.PAY_SAFE -> CashPayment()
            PaymentItemType.TRU_REWARD_BC -> PlaceholderItem()
            else -> return
        }
        // This when has no else, so its three cases cover every product type; only DEVICE sends a
        // shipping address, built from postalCodeField.
        val request = when (product.type) {
            Product.ProductItemType.PLAN -> FailureResult(product.id, payment)
            Product.ProductItemType.TOPUP -> CancelResult(product.id, payment)
            Product.ProductItemType.DEVICE -> CallbackResult(product.id, payment, createShippingAddress(postalCodeField.get()))
        }
        // The loading dialog needs an activity, but the purchase runs without one too.
        activity?.let { dialogHelper.showLoading(it) }
        // The observer gets the payment type to choose between the cash sheet and the timed
        // dialog, and the product type to mark top-ups.
        purchaseUseCase.execute(CheckoutPaymentObserver(this, product.name, product.priceValue, product.type, type), request)
    }

    /**
     * This is false when there is no item or no product.
     */
    fun isDeviceItem() = checkoutItem?.product?.type == Product.ProductItemType.DEVICE
}
