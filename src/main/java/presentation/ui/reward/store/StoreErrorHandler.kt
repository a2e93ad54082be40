/*
 * Logs every error passed to it through Logger.error.
 */
package presentation.ui.reward.store

import logging.Logger

internal object StoreErrorHandler : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        Logger.error(error)
    }
}
