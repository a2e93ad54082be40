/*
 * Logs a warning through Logger.warn when the location request errors, discarding the error
 * itself.
 */
package presentation.ui.permission

import logging.Logger

object PermissionRationaleViewModelGetLocationPermissionError : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        Logger.warn()
    }
}
