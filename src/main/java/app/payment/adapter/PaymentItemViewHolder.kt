package app.payment.adapter

import androidx.databinding.ViewDataBinding
import app.databinding.OptionItemBinding
import app.databinding.RadioItemBinding
import app.serial.dispatch.SwitchCallback
import app.ui.ItemViewHolder
import app.ui.base.BaseItem

/**
 * The constructor used fixes the layout: OptionItemBinding gives 0, RadioItemBinding gives 1.
 */
class PaymentItemViewHolder : ItemViewHolder {
    private val layoutType: Int
    private val binding: ViewDataBinding

    constructor(
        binding: OptionItemBinding,
        selectionHandler: SwitchCallback,
        clickHandler: SwitchCallback
    ) : super(binding, selectionHandler, clickHandler) {
        layoutType = 0
        this.binding = binding
    }

    constructor(
        binding: RadioItemBinding,
        selectionHandler: SwitchCallback,
        clickHandler: SwitchCallback
    ) : super(binding, selectionHandler, clickHandler) {
        layoutType = 1
        this.binding = binding
    }

    override fun bind(viewModel: BaseItem) {
        // The item is cast by layout, type 0 to PaymentTypeItem and otherwise to
        // PaymentMethodGroup, so a mismatched item throws ClassCastException.
        when (layoutType) {
            0 -> {
                val typeItem = viewModel as PaymentTypeItem
                bindViewModel(typeItem)
                val binding = binding as OptionItemBinding
                binding.item = typeItem
                binding.executePendingBindings()
            }

            else -> {
                val group = viewModel as PaymentMethodGroup
                bindViewModel(group)
                val binding = binding as RadioItemBinding
                binding.item = group
                binding.executePendingBindings()
            }
        }
    }
}
