/*
 * Item decoration that gives every RecyclerView item zero offsets on all four sides, replacing
 * whatever the base call set.
 */
package main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ZeroOffsetDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val itemPosition = parent.getChildAdapterPosition(view)

        val childCount = parent.adapter?.itemCount ?: 0

        outRect.set(0, 0, 0, 0)
    }
}
