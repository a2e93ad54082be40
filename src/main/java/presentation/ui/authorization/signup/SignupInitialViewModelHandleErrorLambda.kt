/*
 * Takes no input and passes the sign-up view model's navigator, together with
 * NavAction.ACTION_CALL, to e_2.u.
 */
package presentation.ui.authorization.signup

import presentation.core.NavAction

class SignupInitialViewModelHandleErrorLambda(
    private val viewModel: SignupInitialViewModel
) : () -> Unit {
    override fun invoke() {
        com.bumptech.glide.e_2.u(viewModel.navigator, NavAction.ACTION_CALL)
    }
}
