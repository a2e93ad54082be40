package presentation.ui.profile.autopay

import com.bumptech.glide.e_2
import presentation.core.NavAction

private class AutopayViewModelUpdateProfileObserverOnCompleteAction(
  private val viewModel: AutopayViewModel
) : () -> Unit {
  /**
   * Runs on profile update completion, passing the view model's nav controller with
   * AUTOPAY_TO_PROFILE.
   */
  override fun invoke() {
    e_2.u(
        viewModel.navController,
        NavAction.AUTOPAY_TO_PROFILE
    )
  }
}
