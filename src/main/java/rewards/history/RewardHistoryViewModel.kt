/*
 * Holds the reward history screen state and starts both loads: loadData shows loading and clears
 * the list, then launches the profile and history use cases, each reporting back through a
 * RewardCallback of the matching kind.
 */
package rewards.history

import android.content.res.Resources
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.analytics.EventTracker
import app.payment.FetchConfigUseCase
import app.payment.GetLocalizedContentUseCase
import app.ui.base.BaseViewModel

class RewardHistoryViewModel(
    resources: Resources,
    analyticsLogger: EventTracker,
    userProfileUseCase: GetLocalizedContentUseCase,
    rewardHistoryUseCase: FetchConfigUseCase
) : BaseViewModel() {
    val resources: Resources = resources
    val analyticsLogger: EventTracker = analyticsLogger
    val transactions = MutableLiveData<Any?>()
    val statusText = ObservableField("")
    val userProfileUseCase: GetLocalizedContentUseCase = userProfileUseCase
    val rewardHistoryUseCase: FetchConfigUseCase = rewardHistoryUseCase

    override fun markMessageShown() {
        super.markMessageShown()
        // Each time a message is marked shown the data is fetched again, which restarts both
        // loads.
        loadData()
    }

    fun loadData() {
        showLoading()
        transactions.value = arrayOf<TransactionItem>()
        userProfileUseCase.execute(RewardCallback(this, 1), null)
        rewardHistoryUseCase.execute(RewardCallback(this, 0), null)
    }
}
