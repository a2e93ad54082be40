/*
 * A base RecyclerView adapter that keeps an array of list models and binds each one to its holder.
 * Item clicks go through clickHandler to the listener. updateItems either diffs the old and new
 * arrays or forces a full refresh, and recycled holders are unbound.
 */
package presentation.ui.databinding

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.Arrays
import callback.ClickHandler
import pj.ListItem
import zj.BindingHolder
import zj.ItemListener

abstract class DataBindingAdapter<BINDING : ViewDataBinding, MODEL : ListItem, VH : BindingHolder<BINDING, MODEL>> : RecyclerView.Adapter<VH>() {
     var items: Array<MODEL>? = null
     var listener: ItemListener? = null
     /**
      * A null listener ignores clicks. Any listener that is not a ClickHandler fails the cast with
      * ClassCastException.
      */
     val clickHandler: (ListItem) -> Unit = { item ->
         val currentListener = listener
         if (currentListener != null) {
             // The listener is handled as a ClickHandler, which forwards the click with its bound argument
             val handler = currentListener as ClickHandler
             handler.target.onItemClick(handler.argument, item)
         }
     }

    /**
     * Both checks use ==, so an item counts as the same item only when it is equal to the old one.
     * An edited item is therefore reported as a removal plus an insertion, not as a change.
     */
    class DiffCallback(
        val oldItems: Array<out ListItem?>,
        val newItems: Array<out ListItem?>,
        val adapter: DataBindingAdapter<*, *, *>
    ) :
        DiffUtil.Callback() {

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun getOldListSize(): Int {
            return oldItems.size
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    final override fun getItemId(position: Int): Long {
        items!![position]
        return 0
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Requires items to be non-null; RecyclerView calls this only for positions below
        // getItemCount, which is 0 while items is null.
        holder.bind(items!![position])
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
         super.onViewDetachedFromWindow(holder)
     }

    override fun onViewRecycled(holder: VH) {
        // Unbinds the binding so a recycled holder drops its old data before reuse.
        holder.binding.unbind()
    }

    /**
     * For example, replacing 3 old items with 4 new ones runs a diff. A first load (old null) or a
     * clear (data null) calls notifyDataSetChanged instead.
     */
    fun updateItems(data: Array<MODEL>?) {
        val old = items

         if (data != null && old != null) {
            // Both arrays are copied so the diff works on snapshots. items is assigned before
            // dispatch, so rebinds during dispatch read the new data.
            val oldItems: Array<out ListItem?> = Arrays.copyOf(old, old.size)
            val newItems: Array<out ListItem?> = Arrays.copyOf(data, data.size)
            items = data
            DiffUtil.calculateDiff(DiffCallback(oldItems, newItems, this)).dispatchUpdatesTo(this)
        } else {
            items = data
            notifyDataSetChanged()
        }
    }
}
