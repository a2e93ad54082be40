package presentation.ui.reward.store

import io.reactivex.functions.Consumer
import z.a.a_2

/**
 * Error handler for the store event subscription; errors are logged and not rethrown.
 */
object StoreErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        a_2.c.a(it)
    }
}
