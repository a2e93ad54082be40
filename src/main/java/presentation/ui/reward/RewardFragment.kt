package presentation.ui.reward

import com.caltenex.my.R
import android.os.Bundle
import androidx.core.view.ViewCompat
import app.adapter.TaggedAdapter
import app.analytics.EventTracker
import app.databinding.RewardBinding
import app.di.viewmodel.CallbackDispatcher
import app.offerwall.OfferwallViewModel
import app.supplier.ValueSupplier
import app.ui.BindingFragment
import javax.inject.Inject

/**
 * The rewards screen (fragment_reward): point balance, the offerwall, rewarded videos and the way
 * to the rewards store and history.
 */
class RewardFragment : BindingFragment<RewardBinding>() {

    @Inject
    lateinit var viewModel: ValueSupplier<OfferwallViewModel>

    override fun getLayoutResId(): Int = R.layout.fragment_reward

    override fun onPostBind(binding: RewardBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, CallbackDispatcher(8, this, binding))
    }

    override fun onBind(binding: RewardBinding) {
        viewModel.get().let { viewModel ->
            viewModel.activity = activity
            viewModel.refreshProfile()
            binding.viewModel = viewModel
            binding.navigator = TaggedAdapter(this, 19)
            binding.invalidateAll()
            viewModel.analytics.trackScreen("Rewards")
        }
    }

    override fun releaseBinding() {
        super.releaseBinding()
        viewModel.get().let { viewModel ->
            viewModel.activity = null
            // The profile subscription must not outlive the view it updates.
            viewModel.subscription?.dispose()
            viewModel.subscription = null
        }
    }

    /**
     * The offerwall placement is requested once per fragment instance; the balance is fetched in onBind, each time the view is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().let { viewModel ->
            viewModel.activity = activity
            OfferwallViewModel.loadOfferwall(viewModel)
        }
    }
}
