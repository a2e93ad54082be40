package presentation.ui.renew

import navigation.NavigationUtils
import presentation.core.NavAction

private class RenewViewModelSetupWebViewShouldOverrideUrlLoadingAction(
  private val viewModel: RenewViewModel
) : () -> Unit {
  /**
   * Passes the view model's nav controller with RENEW_TO_MAIN to NavigationUtils.navigate.
   */
  override fun invoke() {
    NavigationUtils.navigate(
        viewModel.navController,
        NavAction.RENEW_TO_MAIN
    )
  }
}
