/*
 * Draws a row of segmentCount (10) rounded segments. The first progress segments are filled in a
 * colour chosen from progress, and the rest are outlined in light gray. onMeasure splits the width
 * into equal segments and spaces, and setProgress clamps the value and redraws. onDraw only reads
 * the stored geometry.
 */
package presentation.ui.view.datausage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ItemsLeftProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var left = 0f
    private var top = 0f
    private var bottom = 0f
    /**
     * gap holds the width of each segment, and stepWidth the distance from one segment's start to
     * the next.
     */
    var gap: Float = 0f
    var stepWidth: Float = 0f

    private val strokeColor: Int
    private val paint = Paint()
    private val segmentRect = RectF()
    private var progress = 10
    val segmentCount = 10
    val ratio = 0.17
    private val halfStroke: Float
    private val cornerRadius: Float

    init {
        val density = context.resources.displayMetrics.density
        strokeColor = context.getColor(R.color.colorLightGray)
        paint.apply {
            color = context.getColor(R.color.VibrantBlue)
            style = Paint.Style.FILL
            strokeWidth = 1f * density
            isAntiAlias = true
        }

        halfStroke = paint.strokeWidth / 2

        cornerRadius = 2 * density

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, progress 3 or more gives VibrantBlue, 2 gives BrightRed and 1 gives
        // Periwinkle. At 0 no segment is filled.
        val color = context.getColor(
            if (progress > 2)
                R.color.VibrantBlue
            else if (progress > 1)
                R.color.BrightRed
            else if (progress > 0)
                R.color.Periwinkle
            else
                R.color.colorLightGray
        )
        paint.color = color
        // The style is reset each frame because the previous frame's loop leaves the paint in
        // STROKE.
        paint.style = Paint.Style.FILL
        for (step in 0 until segmentCount) {

            segmentRect.set(
                stepWidth * step + halfStroke + left,
                top,
                stepWidth * step + halfStroke + gap + left,
                bottom
            )
            // Segments past the current progress are drawn as outlines only
            if (step >= progress) {
                // Once switched, the paint stays in stroke mode for the remaining steps, which are
                // all outlines too.
                paint.style = Paint.Style.STROKE
                paint.color = strokeColor
                // The outline is inset vertically by halfStroke so the stroke stays inside the
                // view.
                segmentRect.set(
                    stepWidth * step + halfStroke + left,
                    top + halfStroke,
                    stepWidth * step + halfStroke + gap + left,
                    bottom - halfStroke
                )
            }
            canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        top = paddingTop.toFloat()
        left = paddingStart.toFloat()
        bottom = measuredHeight.toFloat()

        var barWidth = measuredWidth.toFloat() - left - paddingEnd - 2 * halfStroke

        // Space between segments, segment width and the distance between segment starts
        val gap0 = (barWidth * ratio / 9.83f).toFloat()
        gap = (barWidth - (segmentCount - 1) * gap0) / segmentCount
        stepWidth = gap0 + gap
    }

    fun setProgress(progress: Int) {
        when {
            // Clamps progress to 0..10 so the filled count never exceeds the drawn segments.
            progress > segmentCount -> this.progress = segmentCount
            progress < 0 -> this.progress = 0
            else -> this.progress = progress
        }
        invalidate()
    }
}
