package app.topup

import app.analytics.EventTracker
import app.di.viewmodel.ResultCallback
import logging.Logger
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
import presentation.core.NavigationProcessor

class TopUpViewModel(
    val resources: Resources,
    private val analyticsLogger: EventTracker,
    @JvmField val navigationProcessor: NavigationProcessor,
    @JvmField val dialogHelper: DialogHelper,
    private val userTopUpsUseCase: GetAddressUseCase,
    userProfileUseCase: GetLocalizedContentUseCase
) : CheckoutViewModel(userProfileUseCase) {

    /**
     * Starts at NO_POSITION, so no row counts as selected until one is picked.
     */
    @JvmField
    val selectedIndex = ObservableInt(RecyclerView.NO_POSITION)

    var lastSelectedId: Int? = null

    @JvmField
    var context: Context? = null

    override fun markMessageShown() {
        super.markMessageShown()
        // Loading is shown before the request starts; the result callback (kind 3) then
        // publishes the offers to viewState and resets the loading state.
        showLoading()
        userTopUpsUseCase.execute(ResultCallback(this, 3), null)
    }

    /** The retry button of the error view: fetches the offers again. */
    fun retry() = markMessageShown()

    override fun bindCheckoutItem() {
        Logger.warn()
    }

    fun showDescriptionDialog(item: BaseItem) {
        // Copied into a local because the property is mutable, so the null check and smart cast
        // hold for the whole block.
        val context = context
        if (context != null && item is PaymentMethodGroup) {
            dialogHelper.showAlert(context, item.name, item.description)
            analyticsLogger.trackScreen("Top Up Description")
        }
    }

    @JvmField
    val events = E_2<Any?>()

    // The names the layout's binding (TopUpsBindingImpl) reads: the offers, and the base states
    // (submit enabled once loaded, error title and retry shown while refreshing, progress while loading).
    @JvmField val viewState = events
    @JvmField val enabledFlag = isFinished
    @JvmField val loadingFlag = isRefreshing
    @JvmField val titleField = message
    @JvmField val isLoadingShown = isLoading

}
