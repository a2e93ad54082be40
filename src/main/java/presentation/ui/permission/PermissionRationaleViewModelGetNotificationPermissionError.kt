/*
 * Logs a warning through Logger.warn when the notification request errors, discarding the error
 * itself.
 */
package presentation.ui.permission

import logging.Logger

object PermissionRationaleViewModelGetNotificationPermissionError : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        Logger.warn()
    }
}
