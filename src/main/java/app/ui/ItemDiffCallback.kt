/*
 * Compares two BaseItem arrays for DiffUtil. Both identity and content checks use equals, so an
 * item that changes is reported as a removal plus an insertion rather than as an in-place change.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil
import app.ui.base.BaseItem

class ItemDiffCallback(
    val oldItems: Array<out BaseItem>,
    val newItems: Array<out BaseItem>,
    adapter: ItemAdapter,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int =
        oldItems.size

    override fun getNewListSize(): Int =
        newItems.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // With equals as the identity rule, an edited item no longer matches its old self.
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // This is reached only for pairs already found equal, so it returns true for every pair it
        // is asked about.
        return oldItem == newItem
    }
}
