/*
 * Shows the user's purchase history through a PurchaseHistoryViewModel from an injected supplier.
 * onCreate puts the view model into loading and starts the history request, with results going to
 * a ResultCallback built on that view model. onBind attaches the view model as state and a
 * TaggedAdapter, forces a rebind and logs the screen view. onViewCreated then sets up a vertical
 * list backed by a PromoListAdapter.
 */
package presentation.ui.purchase.history

import androidx.core.view.ViewCompat
import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.AccountSectionBinding
import app.ui.history.PurchaseHistoryViewModel
import javax.inject.Inject
import app.ui.promo.PromoListAdapter
import app.supplier.ValueSupplier
import app.adapter.TaggedAdapter
import app.transport.DispatchHandler
import app.ui.BindingFragment
import app.di.viewmodel.ResultCallback

class PurchaseHistoryFragment : BindingFragment<AccountSectionBinding>() {

    @Inject
    lateinit var viewModel: ValueSupplier<PurchaseHistoryViewModel>

    override fun getLayoutResId(): Int = R.layout.fragment_purchase_history

    override fun onPostBind(binding: AccountSectionBinding) {
        // The insets listener goes on emptyView, so that view is adjusted when window insets are
        // applied.
        ViewCompat.setOnApplyWindowInsetsListener(binding.emptyView, DispatchHandler(this, 5))
    }

    override fun onBind(binding: AccountSectionBinding) {
        viewModel.get().let { viewModel ->
            binding.mStateModel = viewModel
            binding.mViewModel = TaggedAdapter(this, 19)
            binding.invalidateAll()
            EventTracker.trackScreen("Purchase History")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().let { viewModel ->
            viewModel.showLoading()
            // The request takes no parameter; loading is shown first so the state is set before
            // any result arrives.
            viewModel.purchaseHistoryUseCase.execute(
                ResultCallback(viewModel, 2),
                null
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets the fragment's layoutInflater, as on the other list screens, with
            // its own kind number.
            adapter = PromoListAdapter(
                layoutInflater,
                2
            )
        }
    }
}
