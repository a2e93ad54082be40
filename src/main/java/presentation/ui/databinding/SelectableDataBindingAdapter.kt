/*
 * Adds single selection on top of DataBindingAdapter. Binding stores each item's position, and the
 * first bind of position 0 chooses an initial selection when nothing is tracked. selectionHandler
 * applies the toggle rules and reports changes to selectionListener. selectedItem is the adapter's
 * record of the current choice, kept alongside each item's isSelected flag.
 */
package presentation.ui.databinding

import androidx.databinding.ViewDataBinding
import zj.SelectableHolder
import zj.SelectableItem
import zj.SelectionListener

abstract class SelectableDataBindingAdapter<BINDING : ViewDataBinding, MODEL : SelectableItem, VH : SelectableHolder<BINDING, MODEL>>(val keepSelection: Boolean = true) : DataBindingAdapter<BINDING, MODEL, VH>() {

    var selectedItem: SelectableItem? = null
    var selectionListener: SelectionListener? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items!![position])
        var item: SelectableItem = items!![position]
        // Each bind writes the item's current adapter position into the item.
        item.position = position
        // Without a selection, select the first item unless another item is already marked selected
        if (selectedItem == null && position == 0 && keepSelection) {
            // For example, with items [A, B, C], B already marked selected and no selectedItem,
            // binding position 0 picks B. If none is marked, A is picked. The listener fires
            // either way.
            item = if (items != null) {
                var result: SelectableItem? = null
                for (selected in items!!) {
                    if (selected.isSelected.get()) {
                        result = selected
                        break
                    }
                }
                result ?: item
            } else  {
                item
            }
            item.isSelected.set(true)
            selectedItem = item
            selectionListener?.onSelectionChanged()
        }
    }

    /**
     * A selected selectable item is deselected and the listener is told. Otherwise the previous
     * selection is cleared and this item becomes selected. A selected non-selectable item is left
     * alone when keepSelection is true, and is deselected without notifying when it is false. An
     * unselected non-selectable item is selected like any other.
     */
    val selectionHandler: (SelectableItem) -> Unit = handler@{ item ->
        if (item.isSelectable) {
            if (item.isSelected.get()) {
                item.isSelected.set(false)
                selectedItem = null
                notifySelectionChanged(this, null)
                return@handler
            }  else {
                if (selectedItem != null) {
                    selectedItem!!.isSelected.set(false)
                }
            }
        } else if (item.isSelected.get()) {
            if (!keepSelection) {
                item.isSelected.set(false)
                selectedItem = null
            }
            return@handler
        } else {
            if (selectedItem != null) {
                selectedItem!!.isSelected.set(false)
            }
        }
        item.isSelected.set(true)
        selectedItem = item
        notifySelectionChanged(this, item)
    }

    companion object {
        /**
         * The item argument is not passed on: the listener only learns that the selection changed
         * and must read selectedItem itself.
         */
        fun notifySelectionChanged(
            adapter: SelectableDataBindingAdapter<*, *, *>,
            item: SelectableItem?
        ) {
            if (adapter.selectionListener != null) {
                adapter.selectionListener!!.onSelectionChanged()
            }
        }
    }
}
