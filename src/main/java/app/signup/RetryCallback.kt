package app.signup

import androidx.databinding.Observable

/**
 * Watches the sign-up form's fields: each edit drops the last error and checks the form again, so
 * that submit follows what is typed.
 */
class RetryCallback(private val viewModel: SignUpViewModel, private val kind: Int) :
    Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        viewModel.errorMessage.set(null)
        viewModel.validateInputs()
        viewModel.updateSubmitState()
    }
}
