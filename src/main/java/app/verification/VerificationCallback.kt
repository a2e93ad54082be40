/*
 * Receives the result of a verification request and reacts according to a numeric mode chosen by
 * the caller. On success, modes 0 and 2 re-enable the options and show a short toast. Mode 3 logs
 * a sign-up event, navigates to the welcome screen and stops loading. Mode 1 acts only on
 * completion, navigating to login. On error every mode goes through ContactViewModel.handleError,
 * and all modes except 0 and 2 first clear isLoading.
 */
package app.verification

import android.os.Bundle
import app.analytics.EventTracker
import navigation.NavigationUtils
import app.ui.base.BaseCallbackViewModel
import presentation.core.NavAction

class VerificationCallback(
    private val viewModel: ContactViewModel,
    private val mode: Int
) : BaseCallbackViewModel() {

    /**
     * Modes without a branch here, including 1, do nothing on success.
     */
    override fun onSuccess(result: Any) {
        when (mode) {
            0 -> {
                // Restores optionsEnabled to true, the same value handleError sets, after submit cleared
                // it.
                viewModel.optionsEnabled.set(true)
                NavigationUtils.navigateWithMessage(
                    viewModel.navigator,
                    NavAction.TOAST_SHORT,
                    viewModel.resources.getString(R.string.thank_you_for_submitting_your_feedback)
                )
            }
            2 -> {
                viewModel.optionsEnabled.set(true)
                NavigationUtils.navigateWithMessage(
                    viewModel.navigator,
                    NavAction.TOAST_SHORT,
                    viewModel.resources.getString(R.string.thank_you_for_submitting_your_feedback)
                )
            }
            3 -> {
                // Logged both through the injected tracker's Firebase instance and through
                // EventTracker's own logEvent.
                viewModel.analyticsLogger.firebase.logEvent("sign_up", Bundle())
                // A tracking failure is caught (by EventTracker) so the navigation to the welcome
                // screen below still runs.
                EventTracker.logEvent("sign_up")
                NavigationUtils.navigate(viewModel.navigator, NavAction.SIGNUP_VERIFY_TO_WELCOME)
                viewModel.isLoading.set(false)
            }
        }
    }

    override fun onError(err: Throwable) {
        when (mode) {
            0 -> {
                ContactViewModel.handleError(viewModel, err)
            }

            1 -> {
                viewModel.isLoading.set(false)
                ContactViewModel.handleError(viewModel, err)
            }

            2 -> {
                ContactViewModel.handleError(viewModel, err)
            }

            else -> {
                viewModel.isLoading.set(false)
                ContactViewModel.handleError(viewModel, err)
            }
        }
    }

    /**
     * Only mode 1 reacts to completion; the other modes ignore it.
     */
    override fun onComplete() {
        when (mode) {
            1 -> {
                NavigationUtils.navigate(viewModel.navigator, NavAction.GLOBAL_LOGIN)
                viewModel.isLoading.set(false)
            }
        }
    }
}
