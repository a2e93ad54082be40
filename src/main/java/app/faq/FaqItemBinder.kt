package app.faq

import app.ui.BooleanStateBase
import app.ui.base.BaseItem
import app.databinding.ToggleItemBinding
import app.ui.ItemViewHolder
import app.ui.ViewClickHandler

class FaqItemBinder(
    private val toggleBinding: ToggleItemBinding,
    selectionHandler: Function1<BooleanStateBase, Unit>,
    clickHandler: Function1<BooleanStateBase, Unit>
) : ItemViewHolder(toggleBinding, selectionHandler, clickHandler) {

    /**
     * Expects a FaqItemViewModel. Any other BaseItem throws ClassCastException. A tap on the
     * title selects (opens or closes) the entry; its two buttons go to the click handler.
     */
    override fun bind(c: BaseItem) {
        with(toggleBinding) {
            (c as FaqItemViewModel).also { viewModel ->
                subtitleText.setOnClickListener(ViewClickHandler(this@FaqItemBinder, viewModel, 1))
                item = viewModel
                invalidateAll()
                positiveButton.setOnClickListener(ViewClickHandler(this@FaqItemBinder, viewModel, 0))
                negativeButton.setOnClickListener(ViewClickHandler(this@FaqItemBinder, viewModel, 0))
            }
            // The bindings run only after the item and all listeners are in place.
            executePendingBindings()
        }
    }
}
