package presentation.ui.checkout

import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import actions.ShippingCallback

import app.ui.BindingFragment

import callback.ActionCallback

import checkout2.CheckoutViewModel
import checkout2.VoidActionCallback

import androidx.core.view.ViewCompat as InsetsCompat

import app.databinding.ListScreenBindingBase

import decoration.DividerDecoration

import domain.interactor.user.PaymentItemType
import domain.model.CreditCardType

import events.ProcessorUtils

import functions.RxFunctions

import app.adapter.TaggedAdapter

import io.reactivex.internal.observers.LambdaObserver

import java.text.NumberFormat
import java.util.Locale

import javax.inject.Inject

import app.payment.adapter.PaymentItemAdapter
import app.payment.adapter.PaymentTypeItem

import presentation.core.Event
import presentation.core.InputValidators
import presentation.ui.adapter.PaymentItemType as ItemPaymentType
import presentation.ui.model.ShippingItem

import reactive.EventStream

import strings.last4
import strings.prefix

import app.supplier.ValueSupplier

import text.asSpannable
import formatting.formatAmount
import text.label

class CheckoutFragment : BindingFragment<ListScreenBindingBase>() {

    @Inject
    lateinit var viewModel: ValueSupplier<CheckoutViewModel>

    @Inject
    lateinit var eventProcessor: io.reactivex.processors.FlowableProcessor<Event>

    override fun getLayoutResId() = 2131492968

    override fun onPostBind(binding: ListScreenBindingBase) {
        InsetsCompat.setOnApplyWindowInsetsListener(
            binding.layout,
            com.bratenor.engine.profiles.authorisation.a(9, this, binding)
        )
    }

    override fun onBind(binding: ListScreenBindingBase) {
        val viewModel = viewModel.get()
        binding.viewModel = viewModel

        binding.navigator = TaggedAdapter(this, 19)

        // "begin_checkout" is logged with an empty bundle on every bind, not once per checkout.
        viewModel.analyticsLogger.firebase.logEvent("begin_checkout", Bundle())

        viewModel.analyticsLogger.trackScreen("Checkout")
    }

    override fun releaseBinding() {
        super.releaseBinding()
        // The keyboard is hidden whenever the binding is released.
        ProcessorUtils.emit(eventProcessor, Event.HIDE_KEYBOARD)
        viewModel.get().dialogHelper.dismissAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = viewModel.get()
        val activity = activity
        val arguments = arguments
        viewModel.activity = activity
        // With no arguments, checkoutItem keeps whatever the view model already held, and no
        // shipping item is applied.
        arguments?.let {
            viewModel.checkoutItem = it.getParcelable("CHECKOUT_ITEM")
            (it.getParcelable<Parcelable>("SHIPPING_ITEM") as? ShippingItem)?.let { shippingItem ->
                EventStream.just(true)
                    .delay(200L)
                    .subscribe(
                        LambdaObserver(
                            ActionCallback(ShippingCallback(9, viewModel, shippingItem), 28),
                            RxFunctions.ON_ERROR_MISSING,
                            RxFunctions.EMPTY_ACTION
                        )
                    )
            }

            // A missing product name becomes an empty promo code. A missing price leaves the
            // summary text null.
            viewModel.promoCode.set(viewModel.checkoutItem?.product?.name ?: "")
            viewModel.summaryText.set(viewModel.checkoutItem?.product?.price?.asSpannable())
        }

        // The payment list is rebuilt only when a checkout item exists. Otherwise itemsData keeps
        // its previous value.
        viewModel.checkoutItem?.let {

            val resources = viewModel.resources

            val trumanAmount = it.trumanAmount
            val cardType = it.savedCardType
            val cardNum = it.savedCardNum

            val headerText = resources.getString(2131886161)

            val items = ArrayList<PaymentTypeItem>()

            // Each flag is false when the product or its payment-method list is null.
            val hasBalance = it.product?.availablePaymentMethods?.contains(PaymentItemType.BALANCE) ?: false
            val hasCreditCard = it.product?.availablePaymentMethods?.contains(PaymentItemType.CREDIT_CARD) ?: false
            val hasSavedCreditCard = it.product?.availablePaymentMethods?.contains(PaymentItemType.SAVED_CREDIT_CARD) ?: false
            val hasPaysafe = it.product?.availablePaymentMethods?.contains(PaymentItemType.CASH) ?: false
            val hasTruReward = it.product?.availablePaymentMethods?.contains(PaymentItemType.USER_BANK) ?: false

            if (hasBalance) {
                // An unparsable balance shows as zero. Locale.US with exactly two fraction digits
                // turns 1234.5 into "1,234.50", whatever the device locale is.
                val balanceFormatted = it.balance.toFloatOrNull() ?: 0f
                val numberFormat = NumberFormat.getInstance(Locale.US)
                numberFormat.maximumFractionDigits = 2
                numberFormat.minimumFractionDigits = 2
                val balanceString = numberFormat.format(balanceFormatted)

                items.add(
                    PaymentTypeItem(
                        paymentType = ItemPaymentType.BALANCE,
                        header = resources.getString(2131886155),
                        value = resources.getString(2131886630, balanceString)
                    )
                )
            }
            // Saved and new card methods share this branch. A saved number yields one saved-card
            // entry. With a valid token that entry has no action; otherwise it gets an action text
            // and callback 0.
            if (hasCreditCard || hasSavedCreditCard) {
                if (!cardNum.isNullOrEmpty()) {
                    if (it.isPaymentTokenValid)
                        items.add(
                            PaymentTypeItem(
                                paymentType = ItemPaymentType.SAVED_CREDIT_CARD,
                                header = headerText,
                                value = resources.getString(
                                    2131886156,
                                    cardType,
                                    cardNum.last4()
                                )
                            )
                        )
                    else items.add(
                        PaymentTypeItem(
                            paymentType = ItemPaymentType.SAVED_CREDIT_CARD,
                            header = headerText,
                            value = resources.getString(
                                2131886156,
                                cardType,
                                cardNum.last4()
                            ),
                            actionText = resources.getString(2131886217),
                            isAvailable = true,
                            onClickListener = VoidActionCallback(viewModel, 0)
                        )
                    )
                } else if (!it.isPaymentTokenValid) {
                    // With no saved number and no valid token, a placeholder entry with type NONE
                    // is added. It is marked unavailable but still carries callback 1.
                    items.add(
                        PaymentTypeItem(
                            paymentType = ItemPaymentType.NONE,
                            header = resources.getString(2131886161),
                            value = "",
                            actionText = resources.getString(2131886217),
                            isAvailable = false,
                            onClickListener = VoidActionCallback(viewModel, 1)
                        )
                    )
                }
                // A valid token always adds a separate token entry. With a saved number as well,
                // the list gets two card entries.
                if (it.isPaymentTokenValid) {

                    // Tokenized cards are shown with a fully masked number
                    val maskedCardNumber = "****************"

                    val actualCardType = when {
                        InputValidators.VISA_PATTERN.matches(maskedCardNumber) -> CreditCardType.VISA.label()
                        InputValidators.MASTERCARD_PATTERN.matches(maskedCardNumber) -> CreditCardType.MASTER_CARD.label()
                        InputValidators.AMEX_PATTERN.matches(maskedCardNumber) -> CreditCardType.AMEX.label()
                        InputValidators.DISCOVER_PATTERN.matches(maskedCardNumber) -> CreditCardType.DISCOVER.label()
                        else -> maskedCardNumber.prefix(4)
                    }

                    // Only the last four characters of the masked number are shown next to the
                    // card label.
                    items.add(
                        PaymentTypeItem(
                            paymentType = ItemPaymentType.CREDIT_CARD_TOKEN,
                            header = headerText,
                            value = resources.getString(
                                2131886156,
                                actualCardType,
                                maskedCardNumber.last4()
                            ),
                            actionText = resources.getString(2131886222),
                            isAvailable = true,
                            onClickListener = VoidActionCallback(viewModel, 2)
                        )
                    )
                }
            }

            if (hasPaysafe) {
                // The link text is rendered from HTML in the string resource, with the search URL
                // passed as its format argument.
                val linkText = Html.fromHtml(
                    resources.getString(
                        2131886166,
                        "https://www.paysafecash.com/en-us/search-results/"
                    ),
                    Html.FROM_HTML_MODE_COMPACT
                )

                items.add(
                    PaymentTypeItem(
                        paymentType = ItemPaymentType.PAY_SAFE,
                        header = resources.getString(2131886165),
                        isAvailable = true,
                        linkText = linkText
                    )
                )
            }

            // The reward option is available only when the user's amount is at least the price. A
            // missing price counts as 0, so it is then always available. For example, a price of
            // 50 against 30 held makes it unavailable.
            if (hasTruReward) {
                val requiredTrumans = it.product?.trumanPrice ?: 0f
                val userTrumans = trumanAmount
                items.add(
                    PaymentTypeItem(
                        paymentType = ItemPaymentType.TRU_REWARD_BC,
                        header = resources.getString(2131886167),
                        value = resources.getString(2131886168),
                        isAvailable = userTrumans >= requiredTrumans,
                        trumanCostText = requiredTrumans.formatAmount(),
                        userTrumansText = userTrumans.formatAmount()
                    )
                )
            }

            // Entries appear in this order: balance, card entries, cash, reward.
            viewModel.itemsData.set(items.toTypedArray())

            // Submit availability is recomputed only after the new items are published.
            viewModel.updateSubmitEnabled()

            // For device items, the device is marked selected, and shipping edits and payment are
            // turned off.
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

            it.paymentList?.let { paymentItems ->
                with(paymentItems) {
                    layoutManager = LinearLayoutManager(context)

                    adapter = PaymentItemAdapter(layoutInflater, 0)

                    // The divider is added only when the list has a context to load the drawable
                    // from.
                    context?.let { itemContext ->
                        addItemDecoration(DividerDecoration(itemContext.getDrawable(2131231061)))
                    }
                }
            }
        }
    }
}
