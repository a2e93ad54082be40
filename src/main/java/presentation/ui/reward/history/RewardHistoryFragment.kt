package presentation.ui.reward.history

import com.caltenex.my.R
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.TaggedAdapter
import app.analytics.EventTracker
import app.databinding.MediaItemBinding
import app.supplier.ValueSupplier
import app.transport.DispatchHandler
import app.ui.BindingFragment
import app.ui.promo.PromoListAdapter
import javax.inject.Inject
import rewards.history.RewardHistoryViewModel

/**
 * Lists the reward transactions (fragment_reward_history) under the current point balance.
 */
class RewardHistoryFragment : BindingFragment<MediaItemBinding>() {

    @Inject
    lateinit var viewModel: ValueSupplier<RewardHistoryViewModel>

    override fun getLayoutResId(): Int = R.layout.fragment_reward_history

    override fun onPostBind(binding: MediaItemBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, DispatchHandler(this, 13))
    }

    override fun onBind(binding: MediaItemBinding) {
        viewModel.get().let { viewModel ->
            binding.viewModel = viewModel
            binding.navigator = TaggedAdapter(this, 19)
            binding.invalidateAll()
            EventTracker.trackScreen("Reward History")
        }
    }

    /**
     * The balance and the history are loaded once per fragment instance, not on each new view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.itemList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PromoListAdapter(layoutInflater, 3)
        }
    }
}
