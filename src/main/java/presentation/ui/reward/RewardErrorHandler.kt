/*
 * Logs every error passed to it through Logger.error.
 */
package presentation.ui.reward

import logging.Logger

internal object RewardErrorHandler : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        Logger.error(error)
    }
}
