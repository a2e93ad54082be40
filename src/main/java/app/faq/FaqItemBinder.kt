package app.faq

import app.ui.base.BaseItem
import app.databinding.ToggleItemBinding
import app.serial.dispatch.SwitchCallback
import app.ui.ItemViewHolder

class FaqItemBinder(val binding: ToggleItemBinding, selectionHandler: SwitchCallback, clickHandler: SwitchCallback) :
        ItemViewHolder(binding, selectionHandler, clickHandler) {
    val selectionHandler: Function1<*, *> = selectionHandler
    val clickHandler: Function1<*, *> = clickHandler

    /**
     * Expects a FaqItemViewModel. Any other BaseItem throws ClassCastException.
     */
    override fun bind(c: BaseItem) {
        with(binding) {
            (c as FaqItemViewModel).also { viewModel ->
                subtitleText.setOnClickListener(FaqClickListener(this@FaqItemBinder, viewModel, 0))
                item = viewModel
                // The dirty flag is set under the binding's lock, before e(2) and p() run.
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 2L
                }
                e(2)
                p()
                positiveButton.setOnClickListener(FaqClickListener(this@FaqItemBinder, viewModel, 1))
                negativeButton.setOnClickListener(FaqClickListener(this@FaqItemBinder, viewModel, 2))
            }
            // g() runs only after the item and all listeners are in place.
            g()
        }
    }
}
