/*
 * Reloads the store for a REWARD_NOTIFICATION event; every other event, including null, is
 * ignored.
 */
package presentation.ui.reward.store

import presentation.core.Event

internal class StoreEventHandler(private val viewModel: StoreViewModel) : Function1<Event?, Unit> {

    override fun invoke(event: Event?) {
        when (event) {
            Event.REWARD_NOTIFICATION -> viewModel.loadStore()
            else -> Unit
        }
    }
}
