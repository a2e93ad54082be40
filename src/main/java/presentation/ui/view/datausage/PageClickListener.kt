package presentation.ui.view.datausage

import android.view.View

/**
 * The indicator's arrows: [direction] 0 goes to the previous page, 1 to the next one.
 */
class PageClickListener(private val indicator: PageIndicatorView, private val direction: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val target = if (direction == 0) indicator.currentPage - 1 else indicator.currentPage + 1
        if (target < 0 || target >= indicator.pageCount) return
        indicator.currentPage = target
        indicator.pager.smoothScrollToPosition(target)
        indicator.updateIndicator()
    }
}
