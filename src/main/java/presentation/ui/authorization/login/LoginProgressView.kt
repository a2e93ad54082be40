/*
 * Draws and animates a login progress indicator: a rounded background strip along the bottom of
 * the view, a progress bar inside it, and an icon that appears at the end. startProgress runs a
 * quick fill to 33, startSlowProgress creeps toward 85, and complete runs to 100 and then starts a
 * fade. The fade moves the icon up and shrinks both shapes into centred circles before
 * completionAction runs. setThresholdAction can instead end the run early, once progress passes 25
 * during the first two phases. Every animator updates the shared progress value, which is used as
 * a percentage from 0 to 100, then updates the rectangles and calls invalidate.
 */
package presentation.ui.authorization.login

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import app.R

/**
 * The [View] that animates the following: the icon, the background,
 * the progress that runs inside the background, and the shrinking of both backgrounds
 * while the icon fades in.
 */
class LoginProgressView : View {

    /**
     * Durations are in milliseconds; the slow phase is the longest so progress keeps moving while
     * the request is still running.
     */
    private val progressDuration: Long = 4000
    private val slowDuration: Long = 10000
    private val finishDuration: Long = 400
    private val fadeDuration: Long = 800
    /**
     * Threshold in the same 0–100 units as progress; checkCompletion fires only when progress is
     * strictly greater than 25.
     */
    private val progressThreshold = 25

    private var progressAnimator: ValueAnimator? = null
    /**
     * Set by setThresholdAction and cleared when checkCompletion fires, so the threshold action
     * runs at most once per request.
     */
    private var completionPending: Boolean = false
    private var slowAnimator: ValueAnimator? = null
    private var finishAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null

    // main properties of the view
    private lateinit var icon: Bitmap
    private var padding: Float = 0f
    private var iconSize: Float = 0f
    private var barSize: Float = 0f
    private var progressColor: Int = 0
    private var backgroundColor: Int = 0
    private var strokeWidth: Float = 0f
    private var progress: Float = 0f

    private val progressRect = RectF()
    private val progressPaint = Paint()

    private val backgroundRect = RectF()
    private val backgroundPaint = Paint()

    /**
     * Paint object that is used to draw the icon; its alpha changes during the fade animation.
     */
    private val iconPaint = Paint()

    // these properties calculated from those above

    private var iconTopLimit: Float = 0f
    private var bottomLimit: Float = 0f
    private var leftLimit: Float = 0f
    private var rightLimit: Float = 0f
    private var progressRadius: Float = 0f
    private var backgroundRadius: Float = 0f
    private var viewBottom: Float = 0f
    private var contentHeight: Float = 0f
    private var innerHeight: Float = 0f
    private var contentLeft: Float = 0f
    private var contentRight: Float = 0f
    private var minTop: Float = 0f
    private var progressMinX: Float = 0f
    private var progressMaxX: Float = 0f
    private var barTop: Float = 0f
    private var barBottom: Float = 0f
    private var barLeft: Float = 0f
    private var barTopInner: Float = 0f
    private var barRight: Float = 0f
    private var iconLeft: Float = 0f
    private var iconY: Float = 0f
    private var iconCenter: Float = 0f
    private var iconStep: Float = 0f
    private var barStep: Float = 0f
    private var topStep: Float = 0f
    private var horizontalStep: Float = 0f
    private var horizontalStepProgress: Float = 0f
    private var stepSize: Float = 0f

    /**
     * Called when early finish of progress requested.
     */
    private var thresholdAction: (() -> Unit)? = null

    /**
     * Called when the completion animation ends.
     */
    private var completionAction: (() -> Unit)? = null

    /**
     * Current state of the view.
     */
    private var state: ProgressState = ProgressState.IDLE

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context, attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // In IDLE nothing is drawn, which is how both an early finish and the end of the fade hide
        // the view.
        if (state == ProgressState.IDLE)
            return
        canvas.drawRoundRect(backgroundRect, backgroundRadius, backgroundRadius, backgroundPaint)
        canvas.drawRoundRect(progressRect, progressRadius, progressRadius, progressPaint)
        // The icon is drawn on every frame, but iconPaint alpha stays 0 until the fade animation
        // raises it.
        canvas.drawBitmap(icon, iconLeft, iconY, iconPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // basic sizes that the rest of the calculations depend on
        iconSize = measuredHeight / 4.33f
        // Both sizes scale with the measured height; for a height of 433 px, iconSize is 100 and
        // barSize is about 60.
        barSize = measuredHeight / 7.22f
        padding = strokeWidth / 2

        // Centres the icon horizontally; iconTopLimit below is the top position at which the icon
        // is also centred vertically.
        iconLeft = (measuredWidth / 2) - iconSize / 2

        // calculates other properties that depend on view's size
        iconTopLimit = measuredHeight / 2 - iconSize / 2
        // computeGeometry reads width and height, which stay 0 until layout, so it is run again in
        // startProgress.
        computeGeometry()
    }

    /**
     * Starts the initial progress animation.
     * Uses [DecelerateInterpolator].
     */
    fun startProgress() {
        state = ProgressState.PROGRESS
        // Recomputes geometry here so the animation uses the laid-out size rather than values
        // computed during measurement.
        computeGeometry()
        progressAnimator?.start()
    }

    /**
     * If an early finish was requested and progress exceeds [progressThreshold],
     * cancels the progress animation, hides the view and calls [thresholdAction].
     */
    private fun checkCompletion() {
        if (completionPending && progress > progressThreshold) {
            // Cancelling the progress animator stops its update listener from calling this method
            // again on later frames.
            progressAnimator?.cancel()
            state = ProgressState.IDLE
            completionPending = false
            invalidate()
            thresholdAction?.invoke()
        }
    }

    /**
     * Starts finishing animation that quickly increases progress to max value,
     * then starts the fading animation.
     */
    fun complete(action: () -> Unit) {
        completionAction = action
        state = ProgressState.COMPLETING
        // Both earlier phases are stopped first, so their update listeners can no longer overwrite
        // progress while the finish runs.
        progressAnimator?.cancel()
        slowAnimator?.cancel()
        // Starts from the current progress so the bar does not jump; from 60 it covers the
        // remaining 40 in 400 ms.
        val finishAnimator = ValueAnimator.ofFloat(progress, 100f)
        finishAnimator.duration = finishDuration
        finishAnimator.interpolator = LinearInterpolator()
        finishAnimator.addUpdateListener {
            progress = it.animatedValue as Float
            updateRects(this)
            invalidate()
        }
        finishAnimator.addListener(object : Animator.AnimatorListener {
            // Android calls onAnimationEnd after onAnimationCancel as well, so this flag keeps a
            // cancelled finish from starting the fade.
            private var cancelled = false

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                if (!cancelled) animateFadeOut()
            }

            override fun onAnimationCancel(animation: Animator?) {
                cancelled = true
            }

            override fun onAnimationStart(animation: Animator?) {}
        })
        finishAnimator.start()
        this.finishAnimator = finishAnimator
    }

    /**
     * Sets the action that fires when animator reaches progress threshold during progress animation.
     * It will fire immediately if progress already exceeds threshold.
     */
    fun setThresholdAction(action: () -> Unit) {
        thresholdAction = action
        completionPending = true
        // Checking straight away covers the case where progress has already passed the threshold,
        // because otherwise the check would wait for the next animation frame.
        checkCompletion()
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        // Attributes are read by position inside the LoginProgress styleable: 0 background colour,
        // 1 stroke width, 2 icon, 3 progress colour.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginProgress, 0, 0)
        if (typedArray != null) {
            // attribute indices within R.styleable.LoginProgress
            progressColor = typedArray.getColor(
                3,
                Color.WHITE
            )
            backgroundColor = typedArray.getColor(
                0,
                Color.WHITE
            )
            strokeWidth = typedArray.getDimensionPixelSize(
                1,
                0
            ).toFloat()
            // Without an icon attribute, a 1×1 blank bitmap is used so that icon is always
            // initialised before onDraw.
            val drawable = typedArray.getDrawable(2)
                ?: BitmapDrawable(resources, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
            // custom code to retrieve bitmap
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            var bitmap: Bitmap
            if (drawable is BitmapDrawable) {
                if (intrinsicWidth == drawable.intrinsicWidth
                    && intrinsicHeight == drawable.intrinsicHeight
                ) {
                    bitmap = drawable.bitmap
                } else {
                    bitmap = Bitmap.createScaledBitmap(
                        drawable.bitmap,
                        intrinsicWidth,
                        intrinsicHeight,
                        true
                    )
                }
            } else {
                // Other drawable types are rendered into a new bitmap at their intrinsic size; the
                // original bounds are saved and restored afterwards so the drawable is left
                // unchanged.
                val bounds = drawable.bounds
                val left = bounds.left
                val top = bounds.top
                val right = bounds.right
                val bottom = bounds.bottom
                bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                drawable.draw(Canvas(bitmap))
                drawable.setBounds(left, top, right, bottom)
            }
            icon = bitmap
            // The TypedArray is recycled only after every value, including the drawable, has been
            // read.
            typedArray.recycle()
        }
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.FILL
        progressPaint.isAntiAlias = true
        backgroundPaint.color = backgroundColor
        backgroundPaint.isAntiAlias = true
        backgroundPaint.style = Paint.Style.FILL
        iconPaint.isAntiAlias = true
        // Keeps the icon hidden until animateFadeOut raises its alpha.
        iconPaint.alpha = 0
        // The frame delay is a static ValueAnimator setting, so it applies to animators across the
        // process and not only to this view.
        ValueAnimator.setFrameDelay(34L)
        // The first phase only reaches 33, leaving later progress for startSlowProgress and
        // complete.
        val progressAnimator = ValueAnimator.ofFloat(0f, 33f)
        progressAnimator.duration = progressDuration
        progressAnimator.interpolator = DecelerateInterpolator()
        progressAnimator.addUpdateListener {
            progress = it.animatedValue as Float
            updateRects(this)
            // Checks the threshold on every frame so that an early finish requested while the bar
            // is moving triggers as soon as progress passes 25.
            checkCompletion()
            invalidate()
        }
        this.progressAnimator = progressAnimator
    }

    /**
     * Calculates all data required for the animations that are running inside view
     */
    private fun computeGeometry() {
        viewBottom = height.toFloat()
        contentLeft = paddingStart.toFloat()
        contentRight = (width - paddingEnd).toFloat()
        // The background starts as a strip iconSize tall at the bottom; for height 433 and
        // iconSize 100, barTop is 333.
        barTop = height - iconSize
        barLeft = paddingStart + padding
        barBottom = height - padding
        barTopInner = barTop + padding
        barRight = width - paddingEnd - padding
        progressRadius = barSize / 2
        backgroundRadius = iconSize / 2
        contentHeight = height.toFloat()
        // The progress bar sits inset by strokeWidth on each side, and this inner height is the
        // diameter of its final circle.
        innerHeight = height - 2 * strokeWidth
        minTop = strokeWidth
        bottomLimit = height - strokeWidth
        progressMinX = width / 2 - innerHeight / 2
        progressMaxX = width / 2 + innerHeight / 2
        // leftLimit and rightLimit bound a square as wide as the view is tall, centred
        // horizontally, so the background ends as a circle.
        leftLimit = width / 2 - contentHeight / 2
        rightLimit = width / 2 + contentHeight / 2
        // Steps divided by 50 reach their limits when fade progress hits 50, while steps divided
        // by 100 use the whole 0–100 range; the clamps in animateFadeOut stop any overshoot.
        stepSize = (strokeWidth - padding) / 50
        // For barTop 333, barStep is 6.66, so the background top reaches 0 at fade progress 50.
        barStep = barTop / 50
        topStep = (barTopInner - minTop) / 50
        horizontalStep = (stepSize / 2) + (contentRight - contentLeft - contentHeight) / 100
        horizontalStepProgress =
            (stepSize / 2) + (barRight - barLeft - innerHeight) / 100
        // The icon starts with its top at the middle of the bottom strip and rises to iconTopLimit
        // over the first half of the fade.
        iconCenter = (iconSize / 2) + barTop
        iconStep = (iconCenter - iconTopLimit) / 50
    }

    /**
     * Updates positions of backgrounds according to the current [progress].
     */
    private fun updateRects(view: LoginProgressView) {
        // The right edge is scaled from x = 0 rather than from barLeft; with barRight 500 and
        // progress 33 it is 165.
        val right = view.barRight * view.progress / 100
        view.progressRect.set(view.barLeft, view.barTopInner, right, view.barBottom)
        // During the progress phases the background stays fixed as the full-width bottom strip.
        backgroundRect.set(view.contentLeft, view.barTop, view.contentRight, view.viewBottom)
    }

    /**
     * Starts the fade animation that fades the icon in, moves it up and shrinks both backgrounds.
     */
    private fun animateFadeOut() {
        val fadeAnimator = ValueAnimator.ofFloat(0f, 100f)
        fadeAnimator.duration = fadeDuration
        fadeAnimator.interpolator = DecelerateInterpolator()
        fadeAnimator.addUpdateListener {
            // Here progress is reused as fade progress from 0 to 100, after the finish phase has
            // already left it at 100.
            progress = it.animatedValue as Float
            val fadeSpeed = 5
            // Alpha grows 5 per unit and is capped at 255, so the icon is fully opaque from fade
            // progress 51 onward.
            var iconAlpha = fadeSpeed * progress
            if (iconAlpha > 255) iconAlpha = 255f
            iconPaint.alpha = iconAlpha.toInt()
            iconY = iconCenter - iconStep * progress
            if (iconY < iconTopLimit) iconY = iconTopLimit
            var newBarTop = barTop - barStep * progress
            if (newBarTop < 0) newBarTop = 0f
            var newTopInner = barTopInner - topStep * progress
            if (newTopInner < minTop) newTopInner = minTop
            var newLeft = barLeft + horizontalStepProgress * progress
            if (newLeft > progressMinX) newLeft = progressMinX
            var newRight = barRight - horizontalStepProgress * progress
            if (newRight < progressMaxX) newRight = progressMaxX
            // stepSize equals strokeWidth / 100, so at progress 100 the bottom edge has moved up
            // by strokeWidth / 2 and lands exactly on bottomLimit.
            var newBottom = barBottom - (stepSize / 2) * progress
            if (newBottom < bottomLimit) newBottom = bottomLimit
            var newLeftBG = contentLeft + horizontalStep * progress
            if (newLeftBG > leftLimit) newLeftBG = leftLimit
            var newRightBG = contentRight - horizontalStep * progress
            if (newRightBG < rightLimit) newRightBG = rightLimit
            // The radii are recomputed from the current heights so both shapes stay fully rounded
            // and end as circles when width meets height.
            progressRadius = (newBottom - newTopInner) / 2
            backgroundRadius = (viewBottom - newBarTop) / 2
            progressRect.set(newLeft, newTopInner, newRight, newBottom)
            backgroundRect.set(newLeftBG, newBarTop, newRightBG, viewBottom)
            invalidate()
        }
        fadeAnimator.addListener(object : Animator.AnimatorListener {
            private var cancelled = false

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // The completion action runs only when the fade ends normally, but the view is set
                // back to IDLE and cleared in either case.
                if (!cancelled) completionAction?.invoke()
                state = ProgressState.IDLE
                invalidate()
            }

            override fun onAnimationCancel(animation: Animator?) {
                cancelled = true
            }

            override fun onAnimationStart(animation: Animator?) {}
        })
        // The 300 ms delay holds the full bar on screen briefly before the shapes start to shrink.
        fadeAnimator.startDelay = 300
        fadeAnimator.start()
        this.fadeAnimator = fadeAnimator
    }

    /**
     * Slowly moves the progress towards 85% while the request is not complete.
     */
    fun startSlowProgress() {
        // The first phase is cancelled so both animators do not write progress at the same time;
        // the slow phase continues from wherever it stopped.
        progressAnimator?.cancel()
        val slowAnimator = ValueAnimator.ofFloat(progress, 85f)
        slowAnimator.duration = slowDuration
        slowAnimator.interpolator = DecelerateInterpolator()
        slowAnimator.addUpdateListener {
            progress = it.animatedValue as Float
            updateRects(this)
            // The slow phase also checks the threshold, so an early finish can still trigger while
            // progress creeps toward 85.
            checkCompletion()
            invalidate()
        }
        slowAnimator.start()
        this.slowAnimator = slowAnimator
    }

    /**
     * Stops any animation.
     */
    fun cancelAnimations() {
        progressAnimator?.cancel()
        slowAnimator?.cancel()
        // Cancelling the finish animator stops the fade from starting, and cancelling the fade
        // skips completionAction but still sets the state to IDLE.
        finishAnimator?.cancel()
        fadeAnimator?.cancel()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Enumeration
    ///////////////////////////////////////////////////////////////////////////

    internal enum class ProgressState {
        /**
         * Only IDLE changes drawing, by suppressing it; PROGRESS and COMPLETING both draw the same
         * shapes.
         */
        IDLE, PROGRESS, COMPLETING
    }
}
