package app.databinding

import listeners.TextChangeListener
import presentation.core.InputValidators
import transfer.NumberTransferViewModel

/**
 * Mode 0 clears the general input error. Any other mode validates the text as a number and sets
 * numberError.
 */
class ValidatingTextWatcher(val mode: Int) :
    TextChangeListener {
    var viewModel: NumberTransferViewModel? = null

    override fun onTextChanged(
        charSequence: CharSequence,
        i: Int,
        i2: Int,
        i3: Int,
    ) {
        when (mode) {
            0 -> {
                // viewModel must be assigned before the first text change, or this throws.
                val viewModel2 = viewModel!!
                viewModel2.inputError.set("")
                viewModel2.refreshState()
            }
            else -> {
                val viewModel2 = viewModel!!
                val context = viewModel2.resources
                val mutableLiveData = viewModel2.numberError
                viewModel2.isNumberValid = InputValidators.isValid(charSequence)
                // Empty input gets its own message instead of the invalid one. isNumberValid is
                // stored before refreshState runs, so the refresh sees the new result.
                if (charSequence.isEmpty()) {
                    mutableLiveData.set(context.getString(2131886377))
                } else if (viewModel2.isNumberValid) {
                    mutableLiveData.set("")
                } else {
                    mutableLiveData.set(context.getString(2131886385))
                }
                viewModel2.refreshState()
            }
        }
    }
}
