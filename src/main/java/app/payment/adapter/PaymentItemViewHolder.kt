/*
 * View holder for two row layouts, with the constructor overload fixing which one. Option bindings
 * get type 0 and radio bindings get type 1. `bind` casts the model to the matching item class,
 * runs the base binding, sets the binding's `item` and flushes pending bindings.
 */
package app.payment.adapter

import app.databinding.OptionItemBinding
import app.databinding.RadioItemBinding
import app.ui.BooleanStateBase
import app.ui.ItemViewHolder
import app.ui.base.BaseItem

class PaymentItemViewHolder : ItemViewHolder {
    private val layoutType: Int

    constructor(
        binding: OptionItemBinding,
        selectionHandler: (BooleanStateBase) -> Unit,
        clickHandler: (BooleanStateBase) -> Unit
    ) : super(binding, selectionHandler, clickHandler) {
        layoutType = 0
    }

    constructor(
        binding: RadioItemBinding,
        selectionHandler: (BooleanStateBase) -> Unit,
        clickHandler: (BooleanStateBase) -> Unit
    ) : super(binding, selectionHandler, clickHandler) {
        layoutType = 1
    }

    /**
     * The model must match the layout, a `PaymentTypeItem` for type 0 and a `PaymentMethodGroup`
     * otherwise, or the cast throws.
     */
    override fun bind(viewModel: BaseItem) {
        when (layoutType) {
            0 -> {
                val typeItem = viewModel as PaymentTypeItem
                bind(typeItem)
                val binding = binding as OptionItemBinding
                binding.item = typeItem
                // Flushes the bindings now so a recycled row shows the new item at once, not on
                // the next frame.
                binding.executePendingBindings()
            }

            else -> {
                val group = viewModel as PaymentMethodGroup
                bind(group)
                val binding = binding as RadioItemBinding
                binding.item = group
                binding.executePendingBindings()
            }
        }
    }
}
