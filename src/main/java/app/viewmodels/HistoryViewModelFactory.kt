/*
 * Builds a new PurchaseHistoryViewModel on each get call, casting what the three providers return
 * to resources, event tracker and profile use case.
 */
package app.viewmodels

import android.content.res.Resources
import app.analytics.EventTracker
import app.payment.GetProfileUseCase
import app.ui.history.PurchaseHistoryViewModel
import javax.inject.Provider

/** Builds the purchase history screen's view model from its providers. */
class HistoryViewModelFactory(
    val resources: Provider<*>,
    val analytics: Provider<*>,
    val purchaseHistory: Provider<*>,
    val kind: Int
) : Provider<Any> {
    /**
     * A provider returning any other type fails here with ClassCastException.
     */
    override fun get(): Any = PurchaseHistoryViewModel(
        resources.get() as Resources, analytics.get() as EventTracker, purchaseHistory.get() as GetProfileUseCase
    )
}
