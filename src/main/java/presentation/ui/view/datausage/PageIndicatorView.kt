/*
 * Shows a "page/total" label with previous and next buttons for a paged RecyclerView, and hides
 * itself when there is one page or none. Callers set pageCount and currentPage and then call
 * updateIndicator, which works out the label, the visibility and the button states from those two
 * fields. Both buttons start disabled until the first update. The two counts survive recreation
 * through a Bundle that also wraps the parent's saved state.
 */
package presentation.ui.view.datausage

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView



class PageIndicatorView(context: Context, set: AttributeSet?)
    : ConstraintLayout(context, set, 0) {

    val pageLabel: TextView
    val prevButton: View
    val nextButton: View
    public lateinit var pager: RecyclerView
    var pageCount: Int = 0
    var currentPage: Int = 0
    var hasState = false
    val keyCurrentPage = "KEY_CURRENT"
    val keyTotalPages = "KEY_TOTAL"
    val keySuperState = "KEY_SUPERSTATE"
    val scrollListener: PageIndicatorState = PageIndicatorState(this)

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.card_datausage_pager_index, this, true)
        pageLabel = findViewById<TextView>(R.id.pager_page_indicator)!!
        prevButton = findViewById<View>(R.id.pager_prev)!!
        nextButton = findViewById<View>(R.id.pager_next)!!
        prevButton.isEnabled = false
        nextButton.isEnabled = false
        prevButton.setOnClickListener(PageClickListener(this, 0))
        nextButton.setOnClickListener(PageClickListener(this, 1))
    }

    fun updateIndicator() {
        // currentPage is zero-based, so page index 2 of 5 shows as "3/5".
        val pageIndicatorText = "${currentPage + 1}/$pageCount"
        if (pageCount > 1)
            visibility = View.VISIBLE
        else visibility = View.GONE
        pageLabel.text = pageIndicatorText
        // Branches are checked in order, so with one page (currentPage 0, where pageCount - 1 is
        // also 0) the first branch wins; the view is hidden in that case anyway.
        when (currentPage) {
            0 -> {
                prevButton.isEnabled = false
                nextButton.isEnabled = true
            }
            pageCount - 1 -> {
                prevButton.isEnabled = true
                nextButton.isEnabled = false
            }
            else -> {
                prevButton.isEnabled = true
                nextButton.isEnabled = true
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = state as? Bundle
        // A state that is not a Bundle goes to super unchanged. A Bundle sets only the two count
        // fields here, so the label and buttons reflect them after the next updateIndicator call.
        val superState = if (bundle == null) state else bundle.let {
            pageCount = it.getInt(keyTotalPages)
            currentPage = it.getInt(keyCurrentPage)
            it.getParcelable<Parcelable?>(keySuperState)
        }
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        super.onSaveInstanceState()
        bundle.putInt(keyCurrentPage, currentPage)
        bundle.putInt(keyTotalPages, pageCount)
        // The parent's state is nested under keySuperState so onRestoreInstanceState can unwrap
        // it; the key strings must match on both sides.
        bundle.putParcelable(keySuperState, super.onSaveInstanceState())
        return bundle
    }

}
