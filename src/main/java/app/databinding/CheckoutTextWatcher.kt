/*
 * Validates two checkout text inputs on every change, chosen by aManager: 0 requires non-empty
 * expiry text, and any other value checks the text against the ZIP code pattern. Each branch
 * writes a validity flag and an error string into CheckoutViewModel, then calls
 * updateSubmitEnabled. A valid ZIP on a device item also starts the device tax request built from
 * the text. viewModel must be set before the first change, or the lateinit access throws.
 */
package app.databinding

import app.R
import androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged as TextChangeListener
import checkout2.CheckoutViewModel
import app.di.viewmodel.ResultCallback
import io.reactivex.processors.FlowableProcessor
import text.asSpannable
import app.payment.CallbackResult
import app.payment.MarkerItemX
import presentation.core.Event
import presentation.core.InputValidators

class CheckoutTextWatcher(val aManager: Int) : TextChangeListener {

    lateinit var viewModel: CheckoutViewModel

    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        when (aManager) {
            0 -> {
                // Holds the error string resource id, or -1 when the text passes; any non-empty
                // text counts as a valid expiry.
                val minLength = if (sequence.isEmpty()) R.string.error_card_expiry_empty else -1
                viewModel.let {
                    it.expiryValid = minLength == -1
                    if (it.expiryValid) it.emailField.set("")
                    else it.emailField.set(it.resources.getString(minLength))
                    it.updateSubmitEnabled()
                }
            }
            else -> {
                viewModel.let {
                    // Results of any earlier ZIP check are cleared and the summary is reset to the
                    // product price, or null without an item, product or price, before the new
                    // text is judged.
                    it.shippingValid = false
                    it.phoneField.set("")
                    it.notes.set("")
                    it.stateField.set("")
                    it.summaryText.set(it.checkoutItem?.product?.price?.let { price -> price.asSpannable() })
                    // Empty text gives R.string.state, text that does not fully match
                    // ZIP_CODE_PATTERN gives R.string.zipInvalid, and a full match gives -1.
                    val minLength =
                        if (sequence.isEmpty()) R.string.state
                        else {
                            if (InputValidators.ZIP_CODE_PATTERN.matches(sequence)) -1
                            else R.string.zipInvalid
                        }
                    it.billingValid = minLength == -1
                    if (it.billingValid) {
                        it.stateField.set("")
                        if (it.isDeviceItem()) {
                            val productId = it.checkoutItem?.product?.id ?: -1
                            val marker = MarkerItemX()
                            val response = CallbackResult(productId, marker,
                                it.createShippingAddress(sequence.toString()))
                            val onParsed = ResultCallback(it, 11)
                            @Suppress("UNCHECKED_CAST")
                            (it.eventProcessor as FlowableProcessor<Event>).onNext(Event.HIDE_KEYBOARD)
                            it.showLoading()
                            it.agreeToTerms.set(false)
                            // This runs on every change that leaves a matching ZIP, so each such
                            // edit starts a new request with onParsed as its callback.
                            it.deviceTaxUseCase.execute(onParsed, response)
                        }
                    } else it.stateField.set(it.resources.getString(minLength))
                    it.updateSubmitEnabled()
                }
            }
        }
    }
}
