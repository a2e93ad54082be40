/*
 * Draws a horizontal usage bar from two percentages. The solid fill runs up to progress, and a
 * second fill runs from progress to limit. A rounded outline is drawn around the whole track.
 * onMeasure computes the track bounds, setValues clamps the inputs, and each of them recomputes
 * the fill coordinates through updateGeometry. onDraw only reads those precomputed coordinates, so
 * drawing never recalculates the layout.
 */
package presentation.ui.view.datausage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View


class DataLeftProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var left = 0f
    private var top = 0f
    private var bottom = 0f
    private var trackWidth = 0f
    /**
     * Set from the raw arguments before clamping, so a call with 150 and 200 is still flagged even
     * though both values clamp to 100.
     */
    private var progressChanged: Boolean = false

    private var filledLeft = 0f
    private var filledTop = 0f
    private var filledRight = 0f
    private var filledBottom = 0f

    private var remainLeft = 0f
    private var remainRight = 0f

    val strokePaint = Paint()
    val fillPaint = Paint()

    val trackRect = RectF()
    val fillRect = RectF()

    private val halfStroke: Float
    private val cornerRadius: Float

    /**
     * After setValues both values lie in 0..100, and progressValue ends up no larger than
     * limitValue for non-negative input.
     */
    var progressValue = 1
    var limitValue = 1
    private val maxValue = 100


    init {

        val density = context.resources.displayMetrics.density

        strokePaint.apply {
            color = context.getColor(R.color.colorLightGray)
            style = Paint.Style.STROKE
            strokeWidth = 1f * density
            isAntiAlias = true
        }

        fillPaint.apply {
            color = context.getColor(R.color.VibrantBlue)
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        // With the 1dp stroke, halfStroke is 0.5dp. It insets the fills so they do not cover the
        // outline.
        halfStroke = strokePaint.strokeWidth / 2

        cornerRadius = 2 * density

    }

    fun setProgress(progress: Int) {
        setValues(progress, progress)
    }

    fun setValues(progress: Int, limit: Int) {
        progressChanged = progress != limit
        when {
            progress > maxValue -> progressValue = maxValue
            progress < 0 -> progressValue = 0
            else -> progressValue = progress
        }
        when {
            limit > maxValue -> limitValue = maxValue
            limit < 0 -> limitValue = 0
            else -> limitValue = limit
        }
        // Compares the raw inputs. For example, progress 120 with limit 80 first clamps
        // progressValue to 100, then lowers it to 80.
        if (progress > limit) {
            progressValue = limit
        }
        updateGeometry()
        invalidate()
    }

    /**
     * Until onMeasure runs, trackWidth is 0, so both fill widths come out as 0 and nothing visible
     * is filled.
     */
    fun updateGeometry() {

        val maxWidth = trackWidth

        // Example: trackWidth 200, progress 30, limit 60 gives barWidth = 60 and barLeft = 120,
        // so the second fill spans from 60 to 120 (each minus halfStroke).
        val barWidth = progressValue / 100.0F * maxWidth
        val barLeft = limitValue / 100.0F * maxWidth

        filledLeft = left + halfStroke
        filledTop = top + halfStroke
        filledRight = barWidth - halfStroke
        filledBottom = bottom - halfStroke

        // The second fill begins exactly where the solid fill ends, so the two never overlap.
        remainLeft = filledRight
        remainRight = barLeft - halfStroke
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The colour depends on the clamped limit. The alpha is reset to 255 because the previous
        // draw may have left the paint at 102.
        val color = context.getColor(usageColorRes(limitValue))
        fillPaint.color = color
        fillPaint.alpha = 255

        fillRect.set(filledLeft, filledTop, filledRight, filledBottom)
        canvas.drawRect(fillRect, fillPaint)

        // The part between progress and limit is drawn translucent when the two differ
        if (progressChanged) {
            // 102 of 255 is 40% opacity.
            fillPaint.alpha = 102
        } else {
            fillPaint.alpha = 255
        }
        fillRect.set(remainLeft, filledTop, remainRight, filledBottom)
        canvas.drawRect(fillRect, fillPaint)

        // Draw the stroke on the full track rect
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, strokePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The track is inset from the padding by one full stroke width (2 × halfStroke).
        top = paddingTop.toFloat() + halfStroke * 2
        left = paddingStart.toFloat() + halfStroke * 2

        bottom = measuredHeight.toFloat() - halfStroke * 2

        // This value is used as the right edge of trackRect. For example, width 300, paddingEnd 0
        // and density 2 give halfStroke 1 and trackWidth 296.
        trackWidth = measuredWidth.toFloat() - paddingEnd - 2 * halfStroke - 2 * halfStroke
        trackRect.set(left, top, trackWidth, bottom)
        // Recomputed here so that the fills follow a new size even if setValues is not called
        // again.
        updateGeometry()
    }
}
