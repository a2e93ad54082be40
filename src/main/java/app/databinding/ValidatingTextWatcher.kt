/*
 * Reacts to text edits in the number transfer form by updating an error on the view model and then
 * calling its refreshState.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged as TextChangeListener
import presentation.core.InputValidators
import transfer.NumberTransferViewModel

/**
 * Mode 0 (the account number field) clears the account number's error. Any other mode validates
 * the text as a phone number and sets phoneNumberError.
 */
class ValidatingTextWatcher(val mode: Int) :
    TextChangeListener {
    /**
     * Must be set before the first text change, because both branches dereference it with !! and
     * throw if it is null.
     */
    var viewModel: NumberTransferViewModel? = null

    override fun onTextChanged(
        charSequence: CharSequence,
        start: Int,
        before: Int,
        count: Int,
    ) {
        when (mode) {
            0 -> {
                val viewModel2 = viewModel!!
                viewModel2.accountNumberError.set("")
                viewModel2.refreshState()
            }
            else -> {
                val viewModel2 = viewModel!!
                val context = viewModel2.resources
                val mutableLiveData = viewModel2.phoneNumberError
                // isNumberValid is stored before the error message and refreshState, so the
                // refresh sees the new result. Empty text gets the required message whether or not
                // the pattern accepts it.
                viewModel2.isNumberValid = InputValidators.PHONE_PATTERN.matches(charSequence)
                if (charSequence.isEmpty()) {
                    mutableLiveData.set(context.getString(R.string.required_phone))
                } else if (viewModel2.isNumberValid) {
                    mutableLiveData.set("")
                } else {
                    mutableLiveData.set(context.getString(R.string.invalid_phone))
                }
                viewModel2.refreshState()
            }
        }
    }
}
