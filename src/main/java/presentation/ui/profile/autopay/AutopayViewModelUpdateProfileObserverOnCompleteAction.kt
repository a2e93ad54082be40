package presentation.ui.profile.autopay

import navigation.NavigationUtils
import presentation.core.NavAction

private class AutopayViewModelUpdateProfileObserverOnCompleteAction(
  private val viewModel: AutopayViewModel
) : () -> Unit {
  /**
   * Runs on profile update completion, passing the view model's nav controller with
   * AUTOPAY_TO_PROFILE.
   */
  override fun invoke() {
    NavigationUtils.navigate(
        viewModel.navController,
        NavAction.AUTOPAY_TO_PROFILE
    )
  }
}
