package presentation.ui.reward

import io.reactivex.functions.Consumer
import z.a.a_2

/**
 * Error handler for the reward event subscription; errors are logged and not rethrown.
 */
object RewardErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        a_2.c.a(it)
    }
}
