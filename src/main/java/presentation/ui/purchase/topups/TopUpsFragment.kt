package presentation.ui.purchase.topups

import com.caltenex.my.R
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.TaggedAdapter
import app.analytics.EventTracker
import app.databinding.TopUpsBindingImpl
import app.di.viewmodel.CallbackDispatcher
import app.supplier.ValueSupplier
import app.topup.TopUpViewModel
import app.ui.BindingFragment
import app.payment.adapter.PaymentItemAdapter
import javax.inject.Inject
import presentation.ui.model.CheckoutItem

/**
 * Lists the top-up offers (fragment_purchase_top_ups); the binding's submit button moves the chosen
 * offer on to checkout or to its description screen.
 */
class TopUpsFragment : BindingFragment<TopUpsBindingImpl>() {

    @Inject
    lateinit var viewModel: ValueSupplier<TopUpViewModel>

    override fun getLayoutResId(): Int = R.layout.fragment_purchase_top_ups

    override fun onPostBind(binding: TopUpsBindingImpl) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, CallbackDispatcher(1, this, binding))
    }

    override fun onBind(binding: TopUpsBindingImpl) {
        viewModel.get().let { viewModel ->
            viewModel.context = context
            binding.viewModel = viewModel
            binding.controller = TaggedAdapter(this, 19)
            binding.invalidateAll()
            EventTracker.trackScreen("Top Ups")
        }
    }

    override fun releaseBinding() {
        super.releaseBinding()
        viewModel.get().context = null
    }

    /**
     * The offers are fetched once per fragment instance; markMessageShown shows loading and sends
     * the top-ups request, as the retry button does.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().let { viewModel ->
            viewModel.context = context
            arguments?.getParcelable<CheckoutItem>("CHECKOUT_ITEM")?.let { viewModel.checkoutItem = it }
            viewModel.markMessageShown()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PaymentItemAdapter(layoutInflater, 1)
        }
    }
}
