/*
 * Passes each error it receives to Logger.logError, as onContentLoadError's Rx error handler.
 */
package presentation.ui

import logging.Logger

internal object ContentLoadErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.logError(error)
    }
}
