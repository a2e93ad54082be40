package app.login

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import app.analytics.EventTracker
import app.ui.base.BaseCallbackViewModel
import domain.model.UserBalance
import util.Mappers

/**
 * Mode 0 handles the balance request, any other mode handles the login request.
 */
class LoginCallback(
    val viewModel: LoginViewModel,
    val mode: Int
) : BaseCallbackViewModel() {

    /**
     * The result must match the mode: a UserBalance for mode 0 (a mismatch makes the cast throw
     * ClassCastException) and the signed-in user's id otherwise.
     */
    override fun onSuccess(result: Any) {
        when (mode) {
            0 -> {
                val balance = result as UserBalance
                viewModel.loginEnabled.set(true)
                viewModel.progressView?.startCompletion { viewModel.onLoginSuccess(balance) }
            }
            else -> {
                viewModel.signingIn = true
                viewModel.analyticsLogger.firebase.logEvent("login", Bundle())

                // Tracking failures are caught (by EventTracker) so that the progress animation and
                // the balance request below still run.
                EventTracker.logEvent("login")

                // The idle animator is cancelled first so that only one animator drives the
                // progress value.
                viewModel.progressView?.let { v ->
                    v.idleAnimator?.cancel()

                    // The sweep stops at 85. The rest is left for startCompletion once the balance
                    // request finishes.
                    val animator = ValueAnimator.ofFloat(v.progress, 85f)
                    animator.duration = v.fullSweepMs
                    animator.interpolator = DecelerateInterpolator()
                    animator.addUpdateListener { anim ->
                        v.isAnimating = true
                        v.progress = anim.animatedValue as Float
                        v.updateProgressRect()
                        v.invalidate()
                    }
                    animator.start()
                    v.pulseAnimator = animator
                }

                // Balance success and failure both call startCompletion, so a failed balance fetch
                // still completes a successful login.
                viewModel.balanceUseCase.execute(LoginCallback(viewModel, 0), null)
            }
        }
    }

    override fun onError(error: Throwable) {

        when (mode) {
            0 -> {
                viewModel.loginEnabled.set(true)
                viewModel.progressView?.startCompletion(
                    ProgressCancelCallback(
                        viewModel,
                        0
                    )
                )
            }
            else -> {
                // A login failure clears signingIn and loginEnabled before the mapped error is shown.
                viewModel.signingIn = false
                viewModel.loginEnabled.set(false)
                viewModel.errorMessage.set(Mappers.errorMessage(error, viewModel.resources))
                viewModel.progressView?.let { pulseStop ->
                    pulseStop.onCancelCallback = (ProgressCancelCallback(viewModel, 1))
                    pulseStop.isAnimating = true
                    pulseStop.abortIfIdle()
                }

            }
        }

    }
}
