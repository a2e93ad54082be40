package presentation.ui.reward.store

import com.caltenex.my.R
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.TaggedAdapter
import app.databinding.StoreBinding
import app.store2.StoreViewModel
import app.supplier.ValueSupplier
import app.transport.DispatchHandler
import app.ui.BindingFragment
import app.ui.promo.PromoListAdapter
import javax.inject.Inject

/**
 * The rewards store (fragment_store): items that the point balance can buy; a tap on an item asks
 * before the purchase.
 */
class StoreFragment : BindingFragment<StoreBinding>() {

    @Inject
    lateinit var viewModel: ValueSupplier<StoreViewModel>

    override fun getLayoutResId(): Int = R.layout.fragment_store

    override fun onPostBind(binding: StoreBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, DispatchHandler(this, 14))
    }

    override fun onBind(binding: StoreBinding) {
        viewModel.get().let { viewModel ->
            viewModel.activity = activity
            binding.filterPresenter = viewModel
            binding.listPresenter = TaggedAdapter(this, 19)
            binding.invalidateAll()
            viewModel.analyticsLogger.trackScreen("Rewards Store")
        }
    }

    override fun releaseBinding() {
        super.releaseBinding()
        viewModel.get().let { viewModel ->
            viewModel.activity = null
            viewModel.subscription?.dispose()
            viewModel.subscription = null
            viewModel.dialogHelper.dismissAll()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().let { viewModel ->
            viewModel.activity = activity
            viewModel.loadItems()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.itemList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PromoListAdapter(layoutInflater, 4)
        }
    }
}
