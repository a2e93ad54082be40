/*
 * Shows the user's plans through a PlanListViewModel. onCreate gives the view model the context,
 * title and checkout item from the arguments, records a deep-link plan id, shows loading and
 * starts userPlansUseCase with a ResultCallback bound to the view model. onBind exposes the view
 * model and a TaggedAdapter of kind 19 to the layout, onPostBind routes window insets of the
 * content layout, and onViewCreated sets up the item list. releaseBinding dismisses the view
 * model's dialogs.
 */
package presentation.ui.plan

import app.adapter.TaggedAdapter
import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseViewModel
import logging.AppLog
import app.databinding.MediaBindingBase
import app.payment.adapter.PaymentItemAdapter
import app.di.viewmodel.CallbackDispatcher
import app.di.viewmodel.PlanListViewModel
import app.di.viewmodel.ResultCallback
import com.caltenex.my.R
import presentation.ui.model.CheckoutItem
import app.supplier.ValueSupplier
import app.ui.BindingFragment
import androidx.core.view.ViewCompat as InsetsCompat

class ChangePlanFragment : BindingFragment<MediaBindingBase>() {
    lateinit var viewModel: ValueSupplier<PlanListViewModel>

    override fun getLayoutResId() = R.layout.fragment_change_plan

    override fun onBind(binding: MediaBindingBase) {
        val planViewModel = viewModel.get() as PlanListViewModel
        binding.viewModel = planViewModel
        binding.navigator = TaggedAdapter(this, 19)

        EventTracker.trackScreen("My Plan")
    }

    override fun onPostBind(binding: MediaBindingBase) {
        val layout: LinearLayout = binding.contentLayout
        InsetsCompat.setOnApplyWindowInsetsListener(layout, CallbackDispatcher(0, this, binding))
    }

    override fun releaseBinding() {
        super.releaseBinding()
        (viewModel.get() as PlanListViewModel).dialogHelper.dismissAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (viewModel.get() as PlanListViewModel).also { audioList ->
            audioList.context = context
            arguments?.run {
                // A missing USER_PLAN argument shows an empty title.
                audioList.planTitle.set(getString("USER_PLAN") ?: "")
                // The checkout item is replaced only when the argument holds one, so any earlier
                // value stays otherwise.
                getParcelable<CheckoutItem>("CHECKOUT_ITEM")?.let { audioList.checkoutItem = it }
            }

            // Deep-link launches keep the planId of the arguments, where a missing key reads as 0,
            // for the plan load below to open, and mark the app initialized.
            if (BaseViewModel.hasDeepLinkIntent(arguments)) {
                audioList.pendingId = arguments?.run { getInt("planId") }

                context?.let { BaseViewModel.setAppInitialized(it) }

                AppLog.debug()
            }
            audioList.showLoading()

            // The use case runs with no parameters; its result comes back through the callback to
            // the view model.
            audioList.userPlansUseCase.execute(ResultCallback(audioList, 0), null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.itemList?.let {
            with(it) {
                // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the list in
                // normal, unreversed order.
                layoutManager = LinearLayoutManager(context, 1, false)
                setAdapter(PaymentItemAdapter(layoutInflater, 1))
            }
        }
    }
}
