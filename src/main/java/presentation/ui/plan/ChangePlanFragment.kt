package presentation.ui.plan

import adapter.AdapterItem
import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseViewModel
import com.bumptech.glide.c_2
import app.databinding.MediaBindingBase
import app.payment.adapter.PaymentItemAdapter
import planlist.PlanInsetsListener
import app.di.viewmodel.PlanListViewModel
import app.di.viewmodel.ResultCallback
import presentation.ui.model.CheckoutItem
import supplier.ViewModelSupplier
import app.ui.BindingFragment
import androidx.core.view.ViewCompat as InsetsCompat

class ChangePlanFragment : BindingFragment<MediaBindingBase>() {
    lateinit var viewModel: ViewModelSupplier

    override fun getLayoutResId() = 2131492967

    override fun onBind(binding: MediaBindingBase) {
        val planViewModel = viewModel.get() as PlanListViewModel
        binding.viewModel = planViewModel
        binding.adapter = AdapterItem(this, 19)

        EventTracker.trackScreen("My Plan")
    }

    /**
     * Insets are applied to the content layout rather than the root view.
     */
    override fun onPostBind(binding: MediaBindingBase) {
        val layout: LinearLayout = binding.contentLayout
        InsetsCompat.setOnApplyWindowInsetsListener(layout, PlanInsetsListener(0, this, binding))
    }

    /**
     * Dialogs held by the view model are cleared when the binding is released.
     */
    override fun releaseBinding() {
        super.releaseBinding()
        (viewModel.get() as PlanListViewModel).dialogHelper.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (viewModel.get() as PlanListViewModel).also { audioList ->
            audioList.context = context
            // Without arguments, the title and checkout item keep their previous values. A missing
            // "USER_PLAN" gives an empty title.
            arguments?.run {
                audioList.planTitle.set(getString("USER_PLAN") ?: "")
                audioList.mediaUrl =
                    getParcelable<CheckoutItem>("CHECKOUT_ITEM")
            }

            // Deep-link launches set planId from the arguments, where a missing key reads as 0,
            // then handle the link and mark the app initialized.
            if (BaseViewModel.hasDeepLinkIntent(arguments)) {
                audioList.planId = arguments?.run { getInt("planId") }

                audioList.handleDeepLink()
                BaseViewModel.setAppInitialized(context)

                c_2.w()
            }
            // Loading is shown on every create, deep-linked or not, before the active-products
            // request starts.
            audioList.showLoading()

            audioList.activeProductsUseCase.executeWith(ResultCallback(audioList, 0), null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.itemList?.let {
            with(it) {
                // Vertical list, not reversed.
                layoutManager = LinearLayoutManager(context, 1, false)
                setAdapter(PaymentItemAdapter(layoutInflater, 1))
            }
        }
    }
}
