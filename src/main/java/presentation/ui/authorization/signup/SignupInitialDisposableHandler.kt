/*
 * Ignores the result flag and passes an empty string to errorLiveData through n.
 */
package presentation.ui.authorization.signup

class SignupInitialDisposableHandler(private val viewModel: SignupInitialViewModel): (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        viewModel.errorLiveData.n("")
    }
}
