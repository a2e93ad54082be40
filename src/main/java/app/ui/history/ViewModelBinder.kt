/*
 * Binds a list item into a data-binding holder, with kind fixed per holder: 0 casts the item and
 * binding to the history row and spanned-text layout, and any other value casts them to a
 * transaction and detail-text layout. Passing an item or binding of the wrong type throws
 * ClassCastException at bind time.
 */
package app.ui.history

import androidx.databinding.ViewDataBinding
import app.databinding.DetailTextBinding
import app.databinding.SpannedTextBinding
import app.ui.BindingViewHolder
import app.ui.base.BaseItem
import rewards.history.TransactionItem

class ViewModelBinder(
    val itemBinding: ViewDataBinding,
    val kind: Int
): BindingViewHolder(itemBinding) {
    override fun bind(item: BaseItem) {
        when (kind) {
            0 -> {
                val viewModel = item as HistoryItemViewModel
                val binding = itemBinding as SpannedTextBinding
                binding.data = viewModel
                // The whole binding is marked dirty and bound at once.
                binding.invalidateAll()
                binding.executePendingBindings()
            }
            else -> {
                val viewModel = item as TransactionItem
                val binding = itemBinding as DetailTextBinding
                binding.model = viewModel
                // The whole binding is marked dirty and bound at once.
                binding.invalidateAll()
                binding.executePendingBindings()
            }
        }
    }

}
