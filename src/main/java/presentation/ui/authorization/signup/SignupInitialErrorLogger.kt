/*
 * Forwards every Throwable it is invoked with to Logger.logError.
 */
package presentation.ui.authorization.signup

import logging.Logger

object SignupInitialErrorLogger: (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Logger.logError(error)
    }
}
