/*
 * Moves a worm-style dot indicator as pages scroll, and offers further constructors that fill the
 * same three fields with other data. onPageScrolled casts target to WormDotsIndicator, so it works
 * only on instances built from one. Each call works out a start x and a length, passes them to m
 * and n when those are set, and saves the two dot indices for the next call.
 */
package app.dotsindicator

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Xml
import android.view.ViewGroup
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

class WormDotsScrollListener {

    val target: Any?
    var lastSelectedPosition: Int = 0
    var lastPosition: Int = 0

    constructor(worm: WormDotsIndicator) {
        target = worm
        // Starting both at -1 makes the first scroll call skip the comparison with earlier
        // positions.
        lastSelectedPosition = -1
        lastPosition = -1
    }

    /**
     * Moves the worm indicator to match the scroll position.
     *
     * @param position index of the current dot
     * @param positionOffset offset from that position, in the 0-1 range
     */
    fun onPageScrolled(position: Int, positionOffset: Float): Unit = with(target as WormDotsIndicator) {
        val offsetPosition = position + positionOffset
        var actualPosition = offsetPosition
        // Index of the last dot as a float: with 5 dots this is 4f.
        val last = dots.size - 1f

        if (actualPosition == last) {
            // At exactly 4.0 the right index would be 5 and the call would return below; nudging
            // to 3.9999 keeps the pair at dots 3 and 4 with the worm on dot 4.
            actualPosition = last - 0.0001f // edge case
        }

        val selectingPosition: Int = actualPosition.toInt()
        val selectedPosition: Int = selectingPosition + 1

        if (selectedPosition > last || selectingPosition < 0) return // boundary case

        // Fraction between the two dots: 2.5 gives 0.5.
        val selectingProgress = actualPosition % 1

        val dotLeft = dots[selectingPosition].parent as ViewGroup
        val selectingDotX = dotLeft.left.toFloat()

        val dotRight =
            dots[if (selectedPosition == -1) selectingPosition else selectedPosition].parent as ViewGroup
        val selectedDotX = dotRight.left.toFloat()

        val distance = (selectedDotX - selectingDotX)

        // Up to 0.1 the worm sits on the left dot, up to 0.9 it spans both (dots 40 px apart with
        // size 16 give length 56), after that it sits on the right dot; 0.1 itself matches the
        // first range.
        val (to, size) = when (selectingProgress) {
            in 0.0f..0.1f -> Pair(selectingDotX, dotsSize)
            in 0.1f..0.9f -> Pair(selectingDotX, dotsSize + distance)
            else -> Pair(selectedDotX, dotsSize)
        }

        m?.a(to)
        n?.a(size)

        if (lastSelectedPosition != -1) {
            if (selectingPosition > lastSelectedPosition) {
                for (i in (lastSelectedPosition until selectingPosition)) {
                }
            }
            if (selectedPosition < lastPosition) {
                for (i in ((selectedPosition + 1)..lastPosition)) {
                }
            }
        }

        lastSelectedPosition = selectingPosition
        lastPosition = selectedPosition
    }

    /**
     * Reads the id and the layout resource attributes of an XML element.
     */
    constructor(context: Context, parser: XmlResourceParser) {
        target = ArrayList<Any?>()
        lastPosition = -1

        val a =
            context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleables.STATE)

        for (i in 0 until a.indexCount) {
            // Index 0 stores a resource id in lastSelectedPosition; index 1 stores one in
            // lastPosition and loads it only when its type is layout.
            when (val attr = a.getIndex(i)) {
                0 -> {
                    lastSelectedPosition = a.getResourceId(attr, lastSelectedPosition)
                }
                1 -> {
                    lastPosition = a.getResourceId(attr, lastPosition)
                    val resType =
                        context.resources.getResourceTypeName(lastPosition)
                    context.resources.getResourceName(lastPosition)

                    if ("layout" == resType) {
                        DotsLayoutLoader().load(context, lastPosition)
                    }
                }
            }
        }

        // The TypedArray must not be read after recycle, so this stays after the loop.
        a.recycle()
    }

    constructor(kind: Int) {
        // Both kinds give a 256-slot array of nulls and zero for both positions.
        when (kind) {
            2 -> {
                target = arrayOfNulls<WormDotsScrollListener>(256)
                lastSelectedPosition = 0
                lastPosition = 0
            }
            else -> {
                target = arrayOfNulls<WormDotsScrollListener>(256)
                lastSelectedPosition = 0
                lastPosition = 0
            }
        }
    }

    constructor(start: Int, bits: Int, kind: Int) {
        when (kind) {
            2 -> {
                target = null
                lastSelectedPosition = start
                // Keeps the low three bits and maps 0 to 8, so lastPosition is 1 to 8: bits 13
                // gives 5, bits 16 gives 8.
                val masked = bits and 7
                lastPosition = if (masked == 0) 8 else masked
            }
            else -> {
                target = null
                lastSelectedPosition = start
                val masked = bits and 7
                lastPosition = if (masked == 0) 8 else masked
            }
        }
    }
}
