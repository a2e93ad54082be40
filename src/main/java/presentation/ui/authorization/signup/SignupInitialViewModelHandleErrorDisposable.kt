/*
 * Clears the sign-up view model's error message by pushing an empty string, whatever Boolean
 * arrives.
 */
package presentation.ui.authorization.signup

class SignupInitialViewModelHandleErrorDisposable(
    private val viewModel: SignupInitialViewModel
) : (Boolean?) -> Unit {
    override fun invoke(t: Boolean?) {
        viewModel.errorMessage.accept("")
    }
}
