/*
 * Shows payment locations near the zip code of the CheckoutItem passed in the arguments, using a
 * StoreSearchViewModel from an injected supplier. onCreate stores the context and the zip code as
 * the query, switches to loading and runs the store search with that query. onBind binds the view
 * model and a refresh callback, and onViewCreated sets up a vertical list with a PromoListAdapter.
 * releaseBinding closes any dialogs the view model holds.
 */
package presentation.ui.purchase.cash

import androidx.core.view.ViewCompat
import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.PayInCashBinding
import javax.inject.Inject
import presentation.ui.model.CheckoutItem
import app.ui.promo.PromoListAdapter
import app.store.StoreSearchViewModel
import app.supplier.ValueSupplier
import app.adapter.TaggedAdapter
import app.transport.DispatchHandler
import app.ui.BindingFragment
import app.di.viewmodel.ResultCallback

class PayInCashFragment : BindingFragment<PayInCashBinding>() {

    @Inject
    lateinit var viewModel: ValueSupplier<StoreSearchViewModel>

    override fun getLayoutResId(): Int = R.layout.fragment_pay_in_cash

    override fun onPostBind(binding: PayInCashBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.emptyView, DispatchHandler(this, 4))
    }

    override fun onBind(binding: PayInCashBinding) {
        viewModel.get().let { viewModel ->
            binding.mAdapterState = viewModel
            binding.mRefreshCallback = TaggedAdapter(this, 19)
            // invalidateAll makes the binding re-evaluate every expression now, after both
            // variables are set.
            binding.invalidateAll()
            EventTracker.trackScreen("Payment Locations")
        }
    }

    override fun releaseBinding() {
        super.releaseBinding()
        viewModel.get().dialogHelper.dismissAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().let { viewModel ->
            viewModel.context = context
            // If there is no CHECKOUT_ITEM argument or it has no zip code, orEmpty stores an empty
            // string, so the query is never null.
            viewModel.query = arguments?.getParcelable<CheckoutItem>("CHECKOUT_ITEM")?.zipCode.orEmpty()
            viewModel.showLoading()
            // The same query stored on the view model is passed to the use case, so the search and
            // the view model's query match.
            viewModel.storeUseCase.execute(
                ResultCallback(viewModel, 1),
                viewModel.query
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PromoListAdapter(layoutInflater, 1)
        }
    }
}
