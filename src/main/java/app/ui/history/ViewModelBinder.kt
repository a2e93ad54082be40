package app.ui.history

import androidx.databinding.t_2
import app.databinding.DetailTextBinding
import app.databinding.SpannedTextBinding
import app.ui.BindingViewHolder
import app.ui.base.BaseItem
import rewards.history.TransactionItem

class ViewModelBinder(
    val binding3: t_2,
    val kind: Int
): BindingViewHolder(binding3) {
    /**
     * Kind 0 needs a HistoryItemViewModel with a SpannedTextBinding. Any other kind needs a
     * TransactionItem with a DetailTextBinding. A mismatch throws ClassCastException.
     */
    override fun bind(item: BaseItem) {
        when (kind) {
            0 -> {
                val viewModel = item as HistoryItemViewModel
                val binding = binding3 as SpannedTextBinding
                binding.data = viewModel
                // Bit 1 is set under the binding's lock, so a concurrent read-modify-write of
                // dirtyFlags cannot drop it.
                synchronized(binding) {
                    binding.dirtyFlags = binding.dirtyFlags or 1L
                }
                binding.e(2)
                binding.p()
                binding.g()
            }
            else -> {
                val viewModel = item as TransactionItem
                val binding = binding3 as DetailTextBinding
                binding.model = viewModel
                synchronized(binding) {
                    binding.dirtyFlags = binding.dirtyFlags or 1L
                }
                binding.e(2)
                binding.p()
                binding.g()
            }
        }
    }

}
