package presentation.ui.view.login

import android.animation.Animator

class LoginProgressAnimatorListener(val view: LoginProgressView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * ValueAnimator also calls onAnimationEnd after a cancel, so the callback runs then too,
     * before state resets to IDLE.
     */
    override fun onAnimationEnd(animation: Animator) {
        view.onCompleteCallback?.invoke()
        view.state = LoginProgressView.ProgressState.IDLE
        view.invalidate()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
