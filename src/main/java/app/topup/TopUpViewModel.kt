package app.topup

import app.analytics.EventTracker
import app.di.viewmodel.ResultCallback
import app.log.Logger
import app.payment.GetAddressUseCase
import app.payment.GetLocalizedContentUseCase
import app.payment.adapter.PaymentMethodGroup
import app.ui.base.BaseItem
import app.ui.base.CheckoutViewModel
import app.ui.dialog.DialogHelper
import android.content.Context
import android.content.res.Resources
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData as E_2
import androidx.recyclerview.widget.RecyclerView
import presentation.core.NetworkStatusStream

class TopUpViewModel(
    private val resources: Resources,
    private val analyticsLogger: EventTracker,
    private val navigationProcessor: NetworkStatusStream,
    private val dialogHelper: DialogHelper,
    private val userTopUpsUseCase: GetAddressUseCase,
    userProfileUseCase: GetLocalizedContentUseCase
) : CheckoutViewModel(userProfileUseCase) {

    /**
     * Starts at NO_POSITION, so no row counts as selected until one is picked.
     */
    val selectedItem = ObservableInt(RecyclerView.NO_POSITION)

    private var lastSelectedId: Int? = null

    var context: Context? = null

    override fun markMessageShown() {
        super.markMessageShown()
        // Loading is shown before the request starts. The result callback then replaces
        // checkoutItem.
        showLoading()
        userTopUpsUseCase(ResultCallback {
            onTopUpResult(it)
        }, null)
    }

    private fun onTopUpResult(resource: Any?) {
        resolveResourceData(resource) {
            checkoutItem = it
        }
    }

    override fun bindCheckoutItem() {
        Logger.w()
    }

    fun showDescriptionDialog(item: BaseItem) {
        // Copied into a local because the property is mutable, so the null check and smart cast
        // hold for the whole block.
        val context = context
        if (context != null && item is PaymentMethodGroup) {
            dialogHelper.showAlert(context, item.title, item.description)
            analyticsLogger.trackScreen("Top Up Description")
        }
    }

    val events = E_2<Any?>()

}
