/*
 * Routes the results of the two loads started by the reward history view model back into that view
 * model's observable state, choosing by kind which result shape to expect.
 */
package rewards.history

import app.data2.BankTransaction
import app.data2.UserProfile
import util.Mappers
import app.ui.base.BaseCallbackViewModel

// kind 0 receives the reward history, any other kind the user profile
class RewardCallback(
    private val viewModel: RewardHistoryViewModel,
    private val kind: Int
) : BaseCallbackViewModel() {

    /**
     * Errors of every kind are logged, but only kind 0 also posts a delayed message mapped from
     * the error.
     */
    override fun onError(error: Throwable) {
        when (kind) {
            0 -> {
                logging.AppLog.error()
                viewModel.postMessageWithDelay(Mappers.errorMessage(error, viewModel.resources))
            }
            else -> logging.AppLog.error()
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val transactions = result as List<BankTransaction>
                viewModel.transactions.value = transactions
                    .map { TransactionItem(it) }
                    .toTypedArray()
                // Loading state is reset only after the transaction list is published; the profile
                // branch never touches it.
                viewModel.resetState()
            }
            else -> {
                val profile = result as UserProfile
                viewModel.statusText.set(Mappers.formatBalance(Mappers.calculateBalance(profile)))
            }
        }
    }
}
