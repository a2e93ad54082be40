package presentation.ui.view.datausage

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the indicator's page count in step with the pager's adapter; the current page stays within
 * the new count.
 */
class PagerObserver(private val indicator: PageIndicatorView, private val pager: RecyclerView) :
    RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        val count = pager.adapter?.itemCount ?: 0
        indicator.pageCount = count
        if (indicator.currentPage >= count) indicator.currentPage = maxOf(count - 1, 0)
        indicator.updateIndicator()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
}
