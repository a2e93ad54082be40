/*
 * Backs a RecyclerView with an array of BaseItem whose rows are BindingViewHolders. setItems
 * chooses between a DiffUtil pass and a full refresh. onBindViewHolder forwards each row to the
 * holder's bind, and onViewRecycled unbinds the row's binding. A null array counts as an empty
 * list.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.factory.CallbackBinder
import app.serial.dispatch.SwitchCallback
import app.ui.base.BaseItem

abstract class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var items: Array<BaseItem>? =
        null
    @JvmField
    var selectionTracker: CallbackBinder? = null
    @JvmField
    val updateCallback = SwitchCallback(this,24)

    final override fun getItemId(position: Int): Long {
        val item = items!![position]
        // Stable ids are not used; every item reports the same id.
        return 0L
    }

    open fun bindItem(
        holder: BindingViewHolder,
        position: Int
    ) {
        // items!! throws if the adapter is asked to bind before any array was set.
        val item = items!![position]
        holder.bind(item)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast throws ClassCastException if the adapter is given any holder type other than
        // BindingViewHolder.
        return bindItem(holder = holder as BindingViewHolder, position = position)
    }

    final override fun getItemCount(): Int =
        items?.size ?: 0

    fun setItems(newItems: Array<BaseItem>?) {
        val oldItems = items
        // A diff is only possible when both lists exist; for example, the first call (old null) or
        // clearing (new null) takes the full-refresh path below.
        if (oldItems != null && newItems != null) {
            // items is replaced before updates are dispatched, so rebinds triggered by the
            // dispatch read the new array.
            this.items = newItems
            // Copies keep the diff stable even if the caller later mutates the arrays it passed
            // in.
            val callback = ItemDiffCallback(oldItems = oldItems.copyOf(), newItems = newItems.copyOf(),
            this
            )
            val result = DiffUtil.calculateDiff(callback)
            result.dispatchUpdatesTo(this)
            return
        }
        items = newItems
        return notifyDataSetChanged()
    }

    final override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    }

    final override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // A recycled row stops listening to the fields of the item it showed.
        val viewHolder = holder as BindingViewHolder
        viewHolder.binding.unbind()
    }

    final override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    }
}
