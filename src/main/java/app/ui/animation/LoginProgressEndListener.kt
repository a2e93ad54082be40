/*
 * Chains a second progress animation after the first one finishes. On a normal end it starts a
 * decelerating 0-to-100 animator after a 300 ms delay, and that animator's updates use mode 3 of
 * LoginProgressUpdateListener.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import presentation.ui.view.login.LoginProgressAnimatorListener
import presentation.ui.view.login.LoginProgressView

class LoginProgressEndListener(val view: LoginProgressView) : Animator.AnimatorListener {
    private var cancelled = false

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Android also calls onAnimationEnd after onAnimationCancel, so this flag stops a
        // cancelled animation from starting the follow-up.
        if (cancelled) return
        val newAnimator = ValueAnimator.ofFloat(0f, 100f)
        newAnimator.duration = view.idleDelayMs
        newAnimator.interpolator = DecelerateInterpolator()
        newAnimator.addUpdateListener(LoginProgressUpdateListener(view, 3))
        newAnimator.addListener(LoginProgressAnimatorListener(view))
        newAnimator.startDelay = 300
        newAnimator.start()
        view.sweepAnimator = newAnimator
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
