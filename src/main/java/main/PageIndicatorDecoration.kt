/*
 * Draws a row of page dots under a horizontal RecyclerView, plus a larger dot that slides along it
 * as the first visible page scrolls. getItemOffsets reserves bottomOffset pixels under each item
 * for the row. onDrawOver centers one normal dot per adapter item in that strip, then finds the
 * first visible item through a LinearLayoutManager and shifts the selected dot by how far that
 * page has scrolled off. All sizes are dp values scaled by the system display density.
 */
package main

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

internal class PageIndicatorDecoration(@ColorInt private val selectedColor: Int,
                             @ColorInt private val normalColor: Int) : RecyclerView.ItemDecoration() {
    private val bottomOffset: Int
    private val dotWidth: Float
    private val dotSpacing: Float
    private val selectedRadius: Float
    private val dotRadius: Float
    private val interpolator = AccelerateDecelerateInterpolator()
    private val paint: Paint = Paint()

    init {
        val density = Resources.getSystem().displayMetrics.density
        bottomOffset = (20 * density).toInt()
        dotWidth = 14 * density
        dotSpacing = 8 * density
        selectedRadius = 6 * density
        dotRadius = 3 * density

        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = bottomOffset
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val itemCount = parent.adapter?.itemCount ?: 0
        // Row width, e.g. 3 dots at density 1 give 3*14 + 2*8 = 58 px; startX centers it.
        val totalDotWidth = itemCount * dotWidth + dotSpacing * max(0, itemCount - 1)
        val startX = (parent.width - totalDotWidth) / 2f
        // y is the middle of the reserved bottom strip.
        val y = parent.height - bottomOffset / 2f

        paint.color = normalColor

        val itemWidth = dotWidth + dotSpacing
        var dotX = startX
        for (i in 0 until itemCount) {
            c.drawCircle(dotX - dotRadius / 2, y, dotRadius, paint)
            dotX += itemWidth
        }

        val layoutManager = parent.layoutManager as LinearLayoutManager?
        var activePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        // With no visible item only the normal dots are drawn.
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        val activeChild = layoutManager?.findViewByPosition(activePosition)
        val left = activeChild?.left ?: 0
        val width = activeChild?.width ?: 0

        // Scroll progress of the active page, used to slide the selected dot
        val progress = interpolator.getInterpolation(-left / width.toFloat())

        paint.color = selectedColor
        // As the page scrolls out, left goes from 0 to -width, so progress runs 0 to 1 and moves
        // the dot one dot-plus-gap step. Halfway gives 0.5, since the interpolator maps 0.5 to
        // 0.5.
        val cx = activePosition * itemWidth + startX - dotRadius / 2 + itemWidth * progress
        c.drawCircle(cx, y, selectedRadius, paint)
    }
}
