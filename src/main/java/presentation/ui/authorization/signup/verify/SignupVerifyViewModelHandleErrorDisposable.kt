/*
 * Pushes an empty string as the verify view model's error message, then calls updateState; the
 * Boolean received is ignored.
 */
package presentation.ui.authorization.signup.verify

class SignupVerifyViewModelHandleErrorDisposable(
    private val viewModel: SignupVerifyViewModel
) : (Boolean?) -> Unit {
    override fun invoke(t: Boolean?) {
        viewModel.errorMessage.accept("")
        viewModel.updateState()
    }
}
