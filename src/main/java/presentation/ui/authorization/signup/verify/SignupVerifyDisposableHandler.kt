/*
 * Ignores the result flag, passing an empty string to errorLiveData through n.
 */
package presentation.ui.authorization.signup.verify

class SignupVerifyDisposableHandler(private val viewModel: SignupVerifyViewModel): (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        viewModel.errorLiveData.n("")
    }
}
