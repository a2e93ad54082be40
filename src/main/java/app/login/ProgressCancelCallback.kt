package app.login

import app.events.ProfileUpdater
import presentation.core.Event

/**
 * What the login progress view runs when it finishes without a balance. Kind 0: the balance
 * request failed after a successful sign-in, and the login still completes (with no balance).
 * Any other kind: the sign-in failed and the aborted progress reports the login error.
 */
class ProgressCancelCallback(private val viewModel: LoginViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> viewModel.onLoginSuccess(null)
            else -> ProfileUpdater.update(viewModel.events, Event.LOGIN_ERROR)
        }
    }
}
