/*
 * Sets rewardNotified on the view model for a REWARD_NOTIFICATION event and ignores every other
 * event, including null.
 */
package presentation.ui.reward

import presentation.core.Event

internal class RewardEventHandler(private val viewModel: RewardViewModel) :
    Function1<Event?, Unit> {

    override fun invoke(event: Event?) {
        when (event) {
            Event.REWARD_NOTIFICATION -> viewModel.rewardNotified = true
            else -> Unit
        }
    }
}
