/*
 * Loads and shows plans. markMessageShown shows loading and starts the plans use case with a type
 * 0 ResultCallback, which fills plans and can preselect the entry matching pendingId.
 * bindCheckoutItem shows the checkout profile's plan name, and openItem shows an alert only while
 * context is set.
 */
package app.di.viewmodel

import android.content.Context
import android.content.res.Resources
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.payment.GetLocalizedContentUseCase
import app.payment.GetPaymentMethodsUseCase
import app.payment.adapter.PaymentMethodGroup
import app.ui.base.BaseItem
import app.ui.base.CheckoutViewModel
import app.ui.dialog.DialogHelper
import logging.AppLog
import presentation.core.NavigationProcessor

class PlanListViewModel(
    val resources: Resources,
    val analyticsLogger: EventTracker,
    val navigationProcessor: NavigationProcessor,
    val dialogHelper: DialogHelper,
    val userPlansUseCase: GetPaymentMethodsUseCase,
    userProfileUseCase: GetLocalizedContentUseCase
) : CheckoutViewModel(userProfileUseCase) {

    val plans = MutableLiveData<Array<PaymentMethodGroup>>()
    /**
     * NO_POSITION means that no plan is selected.
     */
    val selectedIndex = ObservableInt(RecyclerView.NO_POSITION)
    val planTitle = ObservableField<String>("")
    var context: Context? = null
    /**
     * A plan id to preselect after the next load: the type 0 success branch opens each group whose
     * position equals it, then clears it.
     */
    var pendingId: Int? = null

    override fun markMessageShown() {
        super.markMessageShown()
        showLoading()
        userPlansUseCase.execute(ResultCallback(this, 0), null)
    }

    override fun bindCheckoutItem() {
        AppLog.debug()
        // A missing navigator or plan gives an empty title rather than null.
        planTitle.set(checkoutNavigator?.plan?.name ?: "")
    }

    fun openItem(item: BaseItem) {
        context?.let { ctx ->
            (item as? PaymentMethodGroup)?.let {
                dialogHelper.showAlert(ctx, it.name, it.description)
            }
        }
    }
}
