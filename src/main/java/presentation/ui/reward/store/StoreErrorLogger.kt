/*
 * Passes each Throwable it receives to Logger.error, as an RxJava Consumer for store error
 * callbacks.
 */
package presentation.ui.reward.store

import io.reactivex.functions.Consumer
import logging.Logger

object StoreErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Logger.error(it)
    }
}
