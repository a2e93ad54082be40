package presentation.ui.view.login

import android.animation.Animator

class LoginProgressAnimatorListener(val view: LoginProgressView) : Animator.AnimatorListener {
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * ValueAnimator also calls onAnimationEnd after a cancel; the callback runs only when the
     * animation was not cancelled, and the state resets to IDLE either way.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) view.onCompleteCallback?.invoke()
        view.state = LoginProgressView.ProgressState.IDLE
        view.invalidate()
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
