/*
 * Starts loading the profile whenever markMessageShown runs, after the base handling and with the
 * loading state shown first; items is the LiveData that observers read the rows from.
 */
package app.ui.history

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import app.analytics.EventTracker
import app.di.viewmodel.ResultCallback
import app.payment.GetProfileUseCase
import app.ui.base.BaseViewModel
import java.text.SimpleDateFormat

class PurchaseHistoryViewModel(
    val resources: Resources,
    val analyticsLogger: EventTracker,
    val purchaseHistoryUseCase: GetProfileUseCase
) : BaseViewModel() {

    /**
     * The pattern gives abbreviated month, day, comma and four-digit year in the default locale.
     */
    val dateFormat = SimpleDateFormat("MMM d, yyyy")
    val items = MutableLiveData<Array<HistoryItemViewModel>>()

    override fun markMessageShown() {
        super.markMessageShown()
        showLoading()

        // ResultCallback type 2 publishes the purchases to items.
        purchaseHistoryUseCase.execute(ResultCallback(this, 2), null)
    }
}
