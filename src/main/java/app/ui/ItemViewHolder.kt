/*
 * Wires a row's click targets to ViewClickHandler instances that carry the holder, the row's model
 * and a distinct code (0 or 1).
 */
package app.ui

import android.view.View
import androidx.databinding.ViewDataBinding
import app.R

abstract class ItemViewHolder(
    val itemBinding: ViewDataBinding,
    val selectionHandler: Function1<BooleanStateBase, Unit>,
    val clickHandler: Function1<BooleanStateBase, Unit>
) : BindingViewHolder(itemBinding) {

    /**
     * This is an overload taking BooleanStateBase; it is not the abstract bind(BaseItem).
     */
    fun bind(viewModel: BooleanStateBase) {
        itemBinding.root.setOnClickListener(ViewClickHandler(this@ItemViewHolder, viewModel, 0))

        // The !! throws if the row layout lacks this child view.
        itemBinding.root.findViewById<View>(R.id.item_payment_v8)!!.setOnClickListener(
            ViewClickHandler(this@ItemViewHolder, viewModel, 1)
        )
    }
}
