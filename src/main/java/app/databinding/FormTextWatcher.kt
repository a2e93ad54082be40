/*
 * Validates sign-up input on each keystroke: mode 0 checks the text against the email pattern, and
 * any other mode checks it against the phone pattern. Both set a validity flag on SignUpViewModel
 * and end with updateSubmitState. viewModel must be assigned first.
 */
package app.databinding

import app.R
import androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged as TextChangeListener
import app.signup.SignUpViewModel
import presentation.core.InputValidators

class FormTextWatcher(val mode: Int) : TextChangeListener {

    lateinit var viewModel: SignUpViewModel

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                viewModel.apply {
                    emailValid = InputValidators.EMAIL_PATTERN.matches(s)
                    phoneError.set("")
                    emailError.set("")
                    updateSubmitState()
                }
            }
            else -> {
                viewModel.apply {
                    phoneValid = InputValidators.PHONE_PATTERN.matches(s)
                    if (submitEnabled.get()) {
                        // Phone errors show only while submit is enabled. Empty text is tested
                        // first, so it gets the R.string.phone message rather than phoneInvalid.
                        when {
                            s.isEmpty() -> phoneError.set(resources.getString(R.string.phone))
                            phoneValid -> phoneError.set("")
                            else -> phoneError.set(resources.getString(R.string.phoneInvalid))
                        }
                        errorMessage.set("")
                    } else {
                        phoneError.set("")
                        emailError.set("")
                    }
                    updateSubmitState()
                }
            }
        }
    }
}
