package presentation.ui.redeem.topup

import com.caltenex.my.R
import android.os.Bundle
import androidx.core.view.ViewCompat
import app.adapter.TaggedAdapter
import app.analytics.EventTracker
import app.checkout.CheckoutViewModel
import app.databinding.RedeemTopupBindingImpl
import app.di.viewmodel.CallbackDispatcher
import app.supplier.ValueSupplier
import app.ui.BindingFragment
import javax.inject.Inject
import presentation.ui.model.CheckoutItem

/**
 * Redeems a top-up code (fragment_redeem_topup); the binding validates the code as it is typed and
 * its submit button sends it.
 */
class RedeemTopupFragment : BindingFragment<RedeemTopupBindingImpl>() {

    @Inject
    lateinit var viewModel: ValueSupplier<CheckoutViewModel>

    @Inject
    lateinit var processor: io.reactivex.processors.FlowableProcessor<*>

    override fun getLayoutResId(): Int = R.layout.fragment_redeem_topup

    override fun onPostBind(binding: RedeemTopupBindingImpl) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, CallbackDispatcher(6, this, binding))
    }

    override fun onBind(binding: RedeemTopupBindingImpl) {
        viewModel.get().let { viewModel ->
            binding.mRedeemViewModel = viewModel
            binding.mClickHandler = TaggedAdapter(this, 19)
            binding.invalidateAll()
            EventTracker.trackScreen("Redeem Top Up")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().checkoutItem = arguments?.getParcelable<CheckoutItem>("CHECKOUT_ITEM")
    }
}
