package presentation.ui.view.datausage

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Follows the pager's scrolling: once a swipe settles, the page that fills the pager becomes the
 * indicator's current page.
 */
class PageIndicatorState(private val indicator: PageIndicatorView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        var position = manager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) position = manager.findFirstVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) return
        indicator.currentPage = position
        indicator.updateIndicator()
    }
}
