/*
 * Builds the checkout screen. onCreate stores the activity and the "CHECKOUT_ITEM" argument on the
 * view model. If a "SHIPPING_ITEM" is passed, it schedules a refill of the shipping fields. It
 * then turns the product's payment methods into payment entries published through itemsData.
 * onViewCreated gives the list a layout, an adapter and a divider; onBind connects the binding and
 * logs the start of checkout. releaseBinding hides the keyboard through the shared event processor
 * and closes dialogs. Tapping an entry either calls openAddCard or navigates with the checkout
 * item in a bundle.
 */
package presentation.ui.checkout

import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.BindingFragment

import checkout2.CheckoutViewModel

import androidx.core.view.ViewCompat as InsetsCompat

import app.databinding.ListScreenBindingImpl as PaymentFormBinding

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DividerItemDecoration

import domain.interactor.user.PaymentItemType
import domain.model.CreditCardType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

import app.adapter.TaggedAdapter

import io.reactivex.internal.observers.LambdaObserver

import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import app.payment.adapter.PaymentItemAdapter
import app.payment.adapter.PaymentTypeItem

import navigation.NavigationUtils
import presentation.R
import presentation.core.Event
import presentation.core.NavAction
import presentation.core.InputValidators
import presentation.ui.adapter.PaymentItemType as ItemPaymentType
import presentation.ui.model.ShippingItem

import app.supplier.ValueSupplier

import text.asSpannable
import formatting.formatAmount
import text.label

class CheckoutFragment : BindingFragment<PaymentFormBinding>() {

    @Inject
    lateinit var viewModel: ValueSupplier<CheckoutViewModel>

    @Inject
    lateinit var eventProcessor: io.reactivex.processors.FlowableProcessor<Event>

    override fun getLayoutResId() = R.layout.fragment_checkout

    override fun onPostBind(binding: PaymentFormBinding) {
        // The form is padded by the navigation bar so its submit button stays above it.
        InsetsCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { view, insets ->
            view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
    }

    override fun onBind(binding: PaymentFormBinding) {
        val viewModel = viewModel.get()
        binding.viewModel = viewModel

        binding.navigator = TaggedAdapter(this, 19)
        // invalidateAll makes data binding evaluate every bound expression again with the new view
        // model and navigator, instead of waiting for a single property to change.
        binding.invalidateAll()

        // "begin_checkout" goes to Firebase Analytics with an empty bundle, so the event carries
        // no parameters.
        viewModel.analyticsLogger.firebase.logEvent("begin_checkout", Bundle())

        viewModel.analyticsLogger.trackScreen("Checkout")
    }

    override fun releaseBinding() {
        super.releaseBinding()
        // HIDE_KEYBOARD is pushed to the injected processor, so whatever listens to it can close a
        // keyboard left open by the form's fields.
        eventProcessor.onNext(Event.HIDE_KEYBOARD)
        viewModel.get().dialogHelper.dismissAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = viewModel.get()
        val activity = activity
        val arguments = arguments
        viewModel.activity = activity
        // With no arguments, checkoutItem keeps whatever value the view model already held, and
        // the shipping refill, promo code and summary steps are all skipped.
        arguments?.let {
            viewModel.checkoutItem = it.getParcelable("CHECKOUT_ITEM")
            (it.getParcelable<Parcelable>("SHIPPING_ITEM") as? ShippingItem)?.let { shippingItem ->
                // The shipping form is filled again, as openAddCard handed it over, once the view
                // is up.
                Observable.just(true)
                    .delay(200L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        LambdaObserver(
                            {
                                // This block runs on the main thread about 200 ms after onCreate.
                                // An error is passed to Functions.ON_ERROR_MISSING, while
                                // completion and subscription use empty handlers.
                                viewModel.firstNameField.set(shippingItem.recipientName)
                                viewModel.lastNameField.set(shippingItem.address1)
                                viewModel.addressField.set(shippingItem.address2)
                                viewModel.cityField.set(shippingItem.city)
                                viewModel.postalCodeField.set(shippingItem.zipcode)
                            },
                            Functions.ON_ERROR_MISSING,
                            Functions.EMPTY_ACTION,
                            Functions.emptyConsumer()
                        )
                    )
            }

            // An item without a product, or a product without a name, gives an empty promo code.
            viewModel.promoCode.set(viewModel.checkoutItem?.product?.name ?: "")
            // If the price is missing, the safe call yields null and summaryText is set to null.
            viewModel.summaryText.set(viewModel.checkoutItem?.product?.price?.asSpannable())
        }

        // If checkoutItem is null here, no entries are published and updateSubmitEnabled is not
        // called.
        viewModel.checkoutItem?.let {

            val resources = viewModel.resources

            val trumanAmount = it.trumanAmount
            val cardType = it.savedCardType
            val cardNum = it.savedCardNum

            val headerText = resources.getString(R.string.checkout_payment_card)

            val items = ArrayList<PaymentTypeItem>()

            // Each flag is false when the product or its method list is missing, so such an item
            // publishes an empty array.
            val hasBalance = it.product?.availablePaymentMethods?.contains(PaymentItemType.BALANCE) ?: false
            val hasCreditCard = it.product?.availablePaymentMethods?.contains(PaymentItemType.CREDIT_CARD) ?: false
            val hasSavedCreditCard = it.product?.availablePaymentMethods?.contains(PaymentItemType.SAVED_CREDIT_CARD) ?: false
            val hasPaysafe = it.product?.availablePaymentMethods?.contains(PaymentItemType.CASH) ?: false
            val hasTruReward = it.product?.availablePaymentMethods?.contains(PaymentItemType.USER_BANK) ?: false
            val hasTopupCard = it.product?.availablePaymentMethods?.contains(PaymentItemType.TOPUP_CARD) ?: false
            // The cash and top-up card entries open their own screens with this item.
            val withItem = NavigationUtils.createBundle("CHECKOUT_ITEM" to it)

            if (hasBalance) {
                // The balance text is parsed as a float, and text that is not a number shows as
                // 0.00. Examples: "12.5" becomes "12.50", and "1234.5" becomes "1,234.50" with US
                // grouping.
                val balanceFormatted = it.balance.toFloatOrNull() ?: 0f
                val numberFormat = NumberFormat.getInstance(Locale.US)
                numberFormat.maximumFractionDigits = 2
                numberFormat.minimumFractionDigits = 2
                val balanceString = numberFormat.format(balanceFormatted)

                items.add(
                    PaymentTypeItem(
                        type = ItemPaymentType.BALANCE,
                        name = resources.getString(R.string.checkout_payment_balance),
                        subtitle = resources.getString(R.string.checkout_balance_available, balanceString)
                    )
                )
            }
            // Card entries depend on the saved number and on token validity. A saved number with a
            // valid token gives a plain saved-card entry. A saved number with an invalid token
            // gives a saved-card entry with an add-card hint and the openAddCard action. No number
            // with an invalid token gives a NONE entry. A valid token always adds a
            // CREDIT_CARD_TOKEN entry as well, so a saved number with a valid token yields two
            // card entries.
            if (hasCreditCard || hasSavedCreditCard) {
                // takeLast(4) keeps the last four digits; for example, "4111111111111111" shows
                // "1111". A number shorter than four characters is shown whole.
                if (!cardNum.isNullOrEmpty()) {
                    if (it.isPaymentTokenValid)
                        items.add(
                            PaymentTypeItem(
                                type = ItemPaymentType.SAVED_CREDIT_CARD,
                                name = headerText,
                                subtitle = resources.getString(
                                    R.string.checkout_card_ending,
                                    cardType,
                                    cardNum.takeLast(4)
                                )
                            )
                        )
                    else items.add(
                        PaymentTypeItem(
                            type = ItemPaymentType.SAVED_CREDIT_CARD,
                            name = headerText,
                            subtitle = resources.getString(
                                R.string.checkout_card_ending,
                                cardType,
                                cardNum.takeLast(4)
                            ),
                            hint = resources.getString(R.string.checkout_add_card),
                            enabled = true,
                            icon = { viewModel.openAddCard() }
                        )
                    )
                } else if (!it.isPaymentTokenValid) {
                    // This entry is built with enabled = false and an empty subtitle, yet it still
                    // carries the openAddCard action.
                    items.add(
                        PaymentTypeItem(
                            type = ItemPaymentType.NONE,
                            name = resources.getString(R.string.checkout_payment_card),
                            subtitle = "",
                            hint = resources.getString(R.string.checkout_add_card),
                            enabled = false,
                            icon = { viewModel.openAddCard() }
                        )
                    )
                }
                if (it.isPaymentTokenValid) {

                    // Tokenized cards are shown with a fully masked number
                    val maskedCardNumber = "****************"

                    // The patterns are checked in this order, and the first match gives the card
                    // label. If none match, the type text is the first four characters of the
                    // mask.
                    val actualCardType = when {
                        InputValidators.VISA_PATTERN.matches(maskedCardNumber) -> CreditCardType.VISA.label()
                        InputValidators.MASTERCARD_PATTERN.matches(maskedCardNumber) -> CreditCardType.MASTER_CARD.label()
                        InputValidators.AMEX_PATTERN.matches(maskedCardNumber) -> CreditCardType.AMEX.label()
                        InputValidators.DISCOVER_PATTERN.matches(maskedCardNumber) -> CreditCardType.DISCOVER.label()
                        else -> maskedCardNumber.take(4)
                    }

                    // The subtitle takes its last four characters from the mask, not from cardNum.
                    items.add(
                        PaymentTypeItem(
                            type = ItemPaymentType.CREDIT_CARD_TOKEN,
                            name = headerText,
                            subtitle = resources.getString(
                                R.string.checkout_card_ending,
                                actualCardType,
                                maskedCardNumber.takeLast(4)
                            ),
                            hint = resources.getString(R.string.checkout_change_card),
                            enabled = true,
                            icon = { viewModel.openAddCard() }
                        )
                    )
                }
            }

            if (hasPaysafe) {
                // The string resource is formatted with a fixed argument and parsed as compact
                // HTML, so its markup turns into spans that the entry shows.
                val linkText = Html.fromHtml(
                    resources.getString(
                        R.string.checkout_pay_cash_link,
                        "https://www.paysafecash.com/en-us/search-results/"
                    ),
                    Html.FROM_HTML_MODE_COMPACT
                )

                // Tapping this entry sends NavAction.CHECKOUT_TO_PAY_IN_CASH with the checkout
                // item, through the view model's navigation processor.
                items.add(
                    PaymentTypeItem(
                        type = ItemPaymentType.PAY_SAFE,
                        name = resources.getString(R.string.checkout_pay_cash),
                        enabled = true,
                        spannedText = linkText,
                        icon = { NavigationUtils.navigate(viewModel.navigationProcessor, NavAction.CHECKOUT_TO_PAY_IN_CASH, withItem) }
                    )
                )
            }

            if (hasTopupCard) {
                // This entry sets no enabled flag or subtitle, so it uses PaymentTypeItem's
                // defaults for them.
                items.add(
                    PaymentTypeItem(
                        type = ItemPaymentType.TOPUP_CARD,
                        name = resources.getString(R.string.checkout_topup_card),
                        icon = { NavigationUtils.navigate(viewModel.navigationProcessor, NavAction.CHECKOUT_TO_REDEEM_TOPUP, withItem) }
                    )
                )
            }

            if (hasTruReward) {
                // The entry is enabled only when the user's amount is at least the price. A
                // missing trumanPrice counts as 0, which enables it. Examples: a price of 500
                // against 320 held is disabled; 500 against 500 is enabled.
                val requiredTrumans = it.product?.trumanPrice ?: 0f
                val userTrumans = trumanAmount
                items.add(
                    PaymentTypeItem(
                        type = ItemPaymentType.TRU_REWARD_BC,
                        name = resources.getString(R.string.checkout_pay_rewards),
                        subtitle = resources.getString(R.string.checkout_pay_rewards_subtitle),
                        enabled = userTrumans >= requiredTrumans,
                        footer = requiredTrumans.formatAmount(),
                        caption = userTrumans.formatAmount()
                    )
                )
            }

            // Entries appear in this order: balance, card entries, cash, top-up card, reward.
            viewModel.itemsData.setValue(items.toTypedArray())

            // This is called only after the new entries are published in itemsData.
            viewModel.updateSubmitEnabled()

            // For device items, the selection is marked and shipping edits and paying are switched
            // off. These flags are set after updateSubmitEnabled has already run.
            if (viewModel.isDeviceItem()) {
                viewModel.deviceSelected.set(true)
                viewModel.canEditShipping.set(false)
                viewModel.canPay.set(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {

            it.itemsList.let { paymentItems ->
                with(paymentItems) {
                    // LinearLayoutManager is vertical by default, so the entries stack in one
                    // column.
                    layoutManager = LinearLayoutManager(context)

                    // The adapter is created without items; the entries come from the view model's
                    // itemsData.
                    adapter = PaymentItemAdapter(layoutInflater, 0)

                    context?.let { itemContext ->
                        addItemDecoration(DividerItemDecoration(itemContext, DividerItemDecoration.VERTICAL).apply {
                            // If the drawable cannot be loaded, the decoration keeps the theme's
                            // default list divider.
                            itemContext.getDrawable(R.drawable.checkout_divider)?.let { d -> setDrawable(d) }
                        })
                    }
                }
            }
        }
    }
}
