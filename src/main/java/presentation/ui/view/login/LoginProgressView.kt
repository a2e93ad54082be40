/*
 * Draws a login progress indicator: a rounded track, a progress bar filling part of it and an
 * optional icon bitmap, and draws nothing while state is IDLE. onMeasure sizes the icon and bar
 * from the measured height, then calls updateLayoutMetrics to work out edges, radii and per-step
 * increments from the view size. updateProgressRect then turns the progress percentage into the
 * bar rectangle. Progress is driven by ValueAnimators, idleAnimator built in init and the fill to
 * 100 started by startCompletion, and callers hear the outcome through onCompleteCallback or
 * onCancelCallback.
 */
package presentation.ui.view.login

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.ui.animation.LoginProgressEndListener
import app.ui.animation.LoginProgressUpdateListener

import app.binding.lookup.AttributeIds

class LoginProgressView(context: Context, attrs: AttributeSet)
    : View(context, attrs) {
    val progressColor: Int
    val trackColor: Int
    val ringWidth: Float
    val icon: Bitmap?

    val fullSweepMs = 10000L
    val completeDurationMs = 400L
    val idleDelayMs = 800L
    val minProgress = 25
    val progressRect = RectF()
    val progressPaint = Paint()
    val trackRect = RectF()
    val trackPaint = Paint()
    val iconPaint = Paint()
    var state: ProgressState = ProgressState.IDLE
    val idleAnimator: ValueAnimator
    var pulseAnimator: ValueAnimator? = null
    var completeAnimator: ValueAnimator? = null
    var sweepAnimator: ValueAnimator? = null
    var onCompleteCallback: (() -> Unit)? = null
    var onCancelCallback: (() -> Unit)? = null
    var isAnimating: Boolean = false
    var progressLeft = 0.0f
    var progressTop = 0.0f
    var progressRight = 0.0f
    var iconX = 0.0f
    var iconCenterY = 0.0f
    var iconY = 0.0f
    var markerY = 0.0f
    var markerStep = 0f
    var stepY = 0f
    var stepOffset = 0f
    var leftOffset = 0f
    var rightOffset = 0f
    var radiusStep = 0f
    var viewHeight = 0f
    var arcSize = 0f
    var ringStroke = 0f
    var arcLeft = 0f
    var arcRight = 0f
    var ringBottom = 0f
    var circleLeft = 0f
    var circleRight = 0f
    var progressRadius = 0f
    var trackRadius = 0f
    var trackBottom = 0f
    var trackLeft = 0f
    var trackRight = 0f
    var indicatorTop = 0f
    var progressBottom = 0f
    var progress = 0f
    var halfStroke = 0f
    var iconSize = 0f
    var barThickness = 0f

    init {
        // Attributes are read by index into AttributeIds.attributeIds, so these indices must follow
        // that array's order.
        val attributes = context.obtainStyledAttributes(attrs, AttributeIds.attributeIds, 0, 0)
        progressColor = attributes.getColor(3, Color.WHITE)
        trackColor = attributes.getColor(0, Color.WHITE)
        ringWidth =
            attributes.getDimensionPixelSize(1, DEFAULT_STATE).toFloat()
        val iconDrawable = attributes.getDrawable(2)
        this.icon = iconDrawable?.let { convertDrawableToBitmap(it) }
        attributes.recycle()
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.FILL
        progressPaint.isAntiAlias = true
        trackPaint.color = trackColor
        trackPaint.isAntiAlias = true
        trackPaint.style = Paint.Style.FILL
        iconPaint.isAntiAlias = true
        // The icon paint starts at alpha 0, so the icon is drawn fully transparent until that
        // alpha is raised.
        iconPaint.alpha = DEFAULT_STATE
        // setFrameDelay is static, so it applies to every ValueAnimator in the process, not only
        // this view's.
        ValueAnimator.setFrameDelay(34L)
        // Runs from 0 to 33 over 4 s and slows toward the end; it passes 0 to its update listener,
        // where the completion animator passes 2.
        val idleAnimator = ValueAnimator.ofFloat(0f, 33f).apply {
            duration = 4000
            interpolator = DecelerateInterpolator()
            addUpdateListener(LoginProgressUpdateListener(this@LoginProgressView, 0))
        }
        this.idleAnimator = idleAnimator
    }

    // Updates the progress bar rectangle based on current progress value
    fun updateProgressRect() {
        // The local variable shadows the field, and the absolute right edge is what gets scaled:
        // with progressRight 380 and progress 25, the bar ends at x 95.
        val progressRight = progressRight * progress / 100

        progressRect.set(progressLeft, progressTop, progressRight, progressBottom)

        trackRect.set(trackLeft, indicatorTop, trackRight, trackBottom)
    }

    // Cancels the idle animation once progress has passed the minimum
    fun abortIfIdle() {
        // Acts only while isAnimating is set and progress is above 25. State becomes IDLE before
        // invalidate so the next onDraw draws nothing, and the cancel callback runs last.
        if (isAnimating && progress > minProgress) {
            idleAnimator.cancel()
            state = ProgressState.IDLE
            isAnimating = false
            invalidate()
            onCancelCallback?.invoke()
        }
    }

    // Starts completion animation to fill the progress to 100%
    fun startCompletion(onComplete: (() -> Unit)?) {
        onCompleteCallback = onComplete
        state = ProgressState.COMPLETING

        // Cancelling the idle and pulse animators first keeps them from competing with the fill.
        // The fill starts from the current progress, so from 40 it covers 60 points in 400 ms.
        idleAnimator.cancel()
        pulseAnimator?.cancel()

        ValueAnimator.ofFloat(progress, 100f).apply {
            duration = completeDurationMs
            interpolator = LinearInterpolator()
            addUpdateListener(LoginProgressUpdateListener(this@LoginProgressView, 2))
            addListener(LoginProgressEndListener(this@LoginProgressView))
        }.also {
            it.start()
            completeAnimator = it
        }
    }

    private fun convertDrawableToBitmap(drawable: Drawable): Bitmap? {
        val iconWidth = drawable.intrinsicWidth
        val iconHeight = drawable.intrinsicHeight
        val bitmap: Bitmap
        if (drawable is BitmapDrawable) {
            requireNotNull(drawable.bitmap) { "bitmap is null" }
            bitmap = if (iconWidth != drawable.bitmap.width
                || iconHeight != drawable.bitmap.height
            ) {
                Bitmap.createScaledBitmap(drawable.bitmap, iconWidth, iconHeight, true)
            } else {
                drawable.bitmap
            }

        } else {
            val left = drawable.bounds.left
            val top = drawable.bounds.top
            val right = drawable.bounds.right
            val bottom = drawable.bounds.bottom
            // createBitmap needs a positive intrinsic width and height; a drawable with no
            // intrinsic size reports -1, and the call then throws.
            bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)

            // The drawable draws into its bounds, so they are moved to the bitmap's origin for
            // this draw and put back afterwards, leaving them as they were.
            drawable.setBounds(
                DEFAULT_STATE, DEFAULT_STATE,
                iconWidth, iconHeight
            )
            drawable.draw(Canvas(bitmap))
            drawable.setBounds(left, top, right, bottom)
        }
        return bitmap
    }

    // Recomputes the bar, track and icon geometry from the current view size
    fun updateLayoutMetrics() {
        trackBottom = height.toFloat()
        trackLeft = paddingStart.toFloat()
        trackRight = width.toFloat() - paddingEnd
        // The track spans the bottom iconSize pixels, so a trackRadius of iconSize / 2 makes its
        // ends fully round.
        indicatorTop = height - iconSize

        // The bar is inset inside the track by halfStroke on every side.
        progressLeft = paddingStart + halfStroke
        progressBottom = height - halfStroke
        progressRight = width - paddingEnd - halfStroke
        progressTop = indicatorTop + halfStroke
        progressRadius = barThickness / 2f
        trackRadius = iconSize / 2f

        viewHeight = height.toFloat()

        arcSize = viewHeight - 2 * ringWidth
        ringStroke = ringWidth
        ringBottom = height - ringWidth
        // Example: height 130, width 400 and ringWidth 10 give arcSize 110, arcLeft 145, arcRight
        // 255, circleLeft 135 and circleRight 265. width / 2 is integer division, so an odd width
        // loses half a pixel.
        arcLeft = width / 2 - arcSize / 2
        arcRight = arcSize / 2 + width / 2

        circleLeft = width / 2 - viewHeight / 2
        circleRight = viewHeight / 2 + width / 2

        val radiusDelta = ringWidth - halfStroke
        // Each distance is split into 50 equal steps; with ringWidth 10 and halfStroke 5,
        // radiusStep is 0.1.
        radiusStep = radiusDelta / 50f
        stepY = indicatorTop / 50f
        stepOffset = (progressTop - ringStroke) / 50f

        leftOffset = radiusStep / 2f +
                (trackRight - trackLeft - viewHeight) / 100f

        rightOffset = radiusStep / 2f +
                (progressRight - progressLeft - arcSize) / 100f

        markerY = indicatorTop + iconSize / 2f
        markerStep = (markerY - iconCenterY) / 50f
    }

    enum class ProgressState {
        IDLE, PROGRESS, COMPLETING
    }


    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Because IDLE returns before any drawing, setting that state and invalidating hides the
        // whole track, bar and icon.
        if (state == ProgressState.IDLE) {
            return
        }
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, trackPaint)
        canvas.drawRoundRect(progressRect, progressRadius, progressRadius, progressPaint)

        icon?.let {
            canvas.drawBitmap(it, iconX, iconY, iconPaint)
        }
    }

    public override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // Sizes are fractions of the measured height: 130 px gives an icon of about 30.0 px and a
        // bar about 18.0 px thick.
        iconSize = measuredHeight / 4.33f
        barThickness = measuredHeight / 7.22f
        halfStroke = ringWidth / 2f

        // These center the icon on the measured size. They, along with iconSize, barThickness and
        // halfStroke, must be set before updateLayoutMetrics, which reads them.
        iconX = (measuredWidth / 2 - iconSize / 2f)
        iconCenterY = (measuredHeight / 2 - iconSize / 2f)

        updateLayoutMetrics()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
