package login

import android.view.View
import presentation.ui.authorization.login.LoginFragment

/**
 * The login form's focus listener ([kind] 0, the e-mail field): once the user goes back to the
 * field, the message of the last failed attempt is cleared.
 */
class LoginFocusListener(private val fragment: LoginFragment, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.viewModel.get().errorMessage.set(null)
        }
    }
}
