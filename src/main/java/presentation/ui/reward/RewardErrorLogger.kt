/*
 * Passes each Throwable it receives to Logger.error, so it can serve as an RxJava error callback.
 */
package presentation.ui.reward

import io.reactivex.functions.Consumer
import logging.Logger

object RewardErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Logger.error(it)
    }
}
