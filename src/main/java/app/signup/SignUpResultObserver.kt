/*
 * Receives the result of a sign-up request for SignUpViewModel. A success must carry an
 * OptionalAuthData, and the user is sent to the verify screen with the phone, the email and the
 * offered notifications; an error recomputes the submit state and hands the throwable to
 * SignUpViewModel.handleError.
 */
package app.signup

import android.os.Parcelable
import app.ui.base.BaseCallbackViewModel
import kotlin.Pair
import navigation.NavigationUtils
import presentation.core.NavAction
import app.data2.OptionalAuthData

class SignUpResultObserver(val viewModel: SignUpViewModel) : BaseCallbackViewModel() {

    override fun onSuccess(result: Any?) {
        navigateToSignUpVerify(result as OptionalAuthData)
    }

    override fun onError(e: Throwable) {
        viewModel.updateSubmitState()
        SignUpViewModel.handleError(viewModel, e)
    }

    fun navigateToSignUpVerify(result: OptionalAuthData) {
        viewModel.updateSubmitState()

        val bundle = NavigationUtils.bundleOf(
            Pair("SIGN_UP_MODE", false),
            Pair("PHONE_NUM", viewModel.phoneField.get()),
            Pair("EMAIL", viewModel.emailField.get())
        )
        // The safe cast puts null under this key when availableNotifications is not an ArrayList.
        bundle.putParcelableArrayList("AVAILABLE_NOTIFICATIONS", result.availableNotifications as? ArrayList<Parcelable>)
        NavigationUtils.navigate(
            viewModel.navigator,
            NavAction.SIGNUP_INITIAL_TO_SIGNUP_VERIFY,
            bundle
        )
    }
}
