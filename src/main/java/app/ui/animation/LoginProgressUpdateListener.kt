/*
 * Applies each frame of a ValueAnimator to a LoginProgressView. It stores the animated value as
 * progress and then, depending on mode, either refreshes the progress rect or reshapes the icon,
 * track and progress bars. In every mode it finishes by invalidating the view so that it redraws.
 */
package app.ui.animation

import android.animation.ValueAnimator
import presentation.ui.view.login.LoginProgressView

class LoginProgressUpdateListener(val view: LoginProgressView, val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Modes 0 and 1 behave the same. Mode 2 differs only in skipping abortIfIdle. Any other
        // value, such as the 3 passed by LoginProgressEndListener, runs the reshaping branch.
        when (mode) {
            0 -> {
                view.progress = animation.animatedValue as Float
                view.updateProgressRect()
                view.abortIfIdle()
                view.invalidate()
            }
            1 -> {
                view.progress = animation.animatedValue as Float
                view.updateProgressRect()
                view.abortIfIdle()
                view.invalidate()
            }
            2 -> {
                view.progress = animation.animatedValue as Float
                view.updateProgressRect()
                view.invalidate()
            }
            else -> {
                view.progress = animation.animatedValue as Float
                // Alpha grows by 5 per unit of progress and is capped at 255, so it is 100 at
                // progress 20 and fully opaque from progress 51 on.
                var alpha = 5 * view.progress
                if (alpha > 255f) alpha = 255f
                view.iconPaint.alpha = alpha.toInt()
                val icY = view.markerY
                val step = view.markerStep
                view.iconY = icY - step * view.progress
                if (view.iconY < view.iconCenterY) {
                    view.iconY = view.iconCenterY
                }
                // Each edge below moves linearly with progress and is clamped so it stops at its
                // bound instead of passing it; top, for example, never goes below 0.
                var top = view.indicatorTop - view.stepY * view.progress
                if (top < 0f) top = 0f
                var rgTop = view.progressTop - view.stepOffset * view.progress
                if (rgTop < view.ringStroke) {
                    rgTop = view.ringStroke
                }
                var rgLeft = view.progressLeft + view.rightOffset * view.progress
                if (rgLeft > view.arcLeft) {
                    rgLeft = view.arcLeft.toFloat()
                }
                var rgRight = view.progressRight - view.rightOffset * view.progress
                if (rgRight < view.arcRight) {
                    rgRight = view.arcRight.toFloat()
                }
                var frgBottom = view.progressBottom - view.radiusStep / 2 * view.progress
                if (frgBottom < view.ringBottom) {
                    frgBottom = view.ringBottom
                }
                var startLeft = view.trackLeft + view.leftOffset * view.progress
                if (startLeft > view.circleLeft) {
                    startLeft = view.circleLeft.toFloat()
                }
                var startRight = view.trackRight - view.leftOffset * view.progress
                if (startRight < view.circleRight) {
                    startRight = view.circleRight.toFloat()
                }
                // Each corner radius is half the resulting height, so the ends stay rounded. The
                // rects are then set as left, top, right, bottom, in that order.
                view.progressRadius = (frgBottom - rgTop) / 2
                view.trackRadius = (view.trackBottom - top) / 2
                view.progressRect[rgLeft, rgTop, rgRight] = frgBottom
                view.trackRect[startLeft, top, startRight] = view.trackBottom
                view.invalidate()
            }
        }
    }
}
