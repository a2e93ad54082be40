/*
 * Checks only that the card or CVV text is non-empty, with wManager 0 for the card and any other
 * value for the CVV. The result sets cardValid or cvvValid, the error text goes to countryField or
 * cardNumberField, and updateSubmitEnabled runs last.
 */
package app.databinding

import app.R
import androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged as TextChangeListener
import checkout2.CheckoutViewModel

class RegexFieldWatcher(val wManager: Int) : TextChangeListener {

    lateinit var viewModel: CheckoutViewModel

    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        when (wManager) {
            0 -> {
                // -1 means valid; any other value is the error string resource.
                val regex = if (sequence.isEmpty()) R.string.paymentCard else -1
                viewModel.let {
                    it.cardValid = regex == -1
                    if (it.cardValid) it.countryField.set("")
                    else it.countryField.set(it.resources.getString(regex))
                    it.updateSubmitEnabled()
                }
            }
            else -> {
                val regex = if (sequence.isEmpty()) R.string.cvv else -1
                viewModel.let {
                    it.cvvValid = regex == -1
                    if (it.cvvValid) it.cardNumberField.set("")
                    else it.cardNumberField.set(it.resources.getString(regex))
                    it.updateSubmitEnabled()
                }
            }
        }
    }
}
