package app.login

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import app.analytics.AnalyticsEvent
import app.tracking.SegmentClient
import app.ui.base.BaseCallbackViewModel
import domain.model.UserBalance
import kotlinx.serialization.json.internal.j
import logging.LogUtils
import util.Mappers
import response.SignInResult
import usecase.UseCases

/**
 * Mode 0 handles the balance request, any other mode handles the login request.
 */
class LoginCallback(
    val viewModel: LoginViewModel,
    val mode: Int
) : BaseCallbackViewModel() {

    /**
     * The result must match the mode: a UserBalance for mode 0 and a SignInResult otherwise. A
     * mismatch makes the cast throw ClassCastException.
     */
    override fun onSuccess(result: Any) {
        when (mode) {
            0 -> {
                val balance = result as UserBalance
                viewModel.loading.set(true)
                viewModel.progressView?.startCompletion(
                    j(
                        1,
                        viewModel,
                        balance
                    )
                )
            }
            else -> {
                result as SignInResult
                viewModel.signingIn = true
                viewModel.analyticsLogger.eventLogger.logEvent("login", Bundle())

                // Tracking failures are caught so that the progress animation and the balance
                // request below still run.
                try {
                    com.segment.analytics.kotlin.core.c_2.g(
                        SegmentClient.uSegment(),
                        "login",
                        AnalyticsEvent.LOGIN_EVENT,
                        4
                    )
                } catch (x: Throwable) {
                    LogUtils.z(*arrayOfNulls<Any>(0))
                }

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
                        v.updateProgress(anim.animatedValue as Float)
                        v.invalidate()
                    }
                    animator.start()
                    v.pulseAnimator = animator
                }

                // Balance success and failure both call startCompletion, so a failed balance fetch
                // still completes a successful login.
                UseCases.execute(
                    viewModel.balanceUseCase,
                    LoginCallback(
                        viewModel,
                        0
                    )
                )
            }
        }
    }

    override fun onError(error: Throwable) {

        when (mode) {
            0 -> {
                viewModel.loading.set(true)
                viewModel.progressView?.startCompletion(
                    ProgressCancelCallback(
                        viewModel,
                        0
                    )
                )
            }
            else -> {
                // A login failure clears signingIn and loading before the mapped error is shown.
                viewModel.signingIn = false
                viewModel.loading.set(false)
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
