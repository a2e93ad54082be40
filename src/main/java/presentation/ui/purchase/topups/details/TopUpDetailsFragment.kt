package presentation.ui.purchase.topups.details

import com.caltenex.my.R
import android.os.Bundle
import android.text.SpannableString
import androidx.core.view.ViewCompat
import app.adapter.TaggedAdapter
import app.analytics.EventTracker
import app.databinding.CheckoutSummaryBindingImpl
import app.di.viewmodel.CallbackDispatcher
import app.supplier.ValueSupplier
import app.ui.BindingFragment
import checkout.CheckoutViewModel
import javax.inject.Inject
import presentation.ui.model.CheckoutItem

/**
 * Shows the description of the chosen international top-up (fragment_top_ups_details) before
 * checkout.
 */
class TopUpDetailsFragment : BindingFragment<CheckoutSummaryBindingImpl>() {

    @Inject
    lateinit var viewModel: ValueSupplier<CheckoutViewModel>

    override fun getLayoutResId(): Int = R.layout.fragment_top_ups_details

    override fun onPostBind(binding: CheckoutSummaryBindingImpl) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, CallbackDispatcher(2, this, binding))
    }

    override fun onBind(binding: CheckoutSummaryBindingImpl) {
        viewModel.get().let { viewModel ->
            binding.viewModel = viewModel
            binding.handler = TaggedAdapter(this, 19)
            binding.invalidateAll()
            EventTracker.trackScreen("Top Up Description")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().let { viewModel ->
            // The item chosen on the top-ups screen; its product names and prices the top-up.
            arguments?.getParcelable<CheckoutItem>("CHECKOUT_ITEM")?.let { item ->
                viewModel.selectedItem = item
                item.product?.let { product ->
                    viewModel.nameText.set(product.name)
                    viewModel.priceText.set(SpannableString(product.price))
                }
            }
        }
    }
}
