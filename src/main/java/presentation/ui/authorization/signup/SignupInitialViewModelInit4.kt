/*
 * Casts the value to Throwable, so other input throws ClassCastException, then calls Logger.error.
 */
package presentation.ui.authorization.signup

import logging.Logger

object SignupInitialViewModelInit4 : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        t as Throwable
        Logger.error()
    }
}
