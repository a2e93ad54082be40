package presentation.ui.renew

import com.bumptech.glide.e_2
import presentation.core.NavAction

private class RenewViewModelSetupWebViewShouldOverrideUrlLoadingAction(
  private val viewModel: RenewViewModel
) : () -> Unit {
  /**
   * Passes the view model's nav controller with RENEW_TO_MAIN to e_2.u.
   */
  override fun invoke() {
    e_2.u(
        viewModel.navController,
        NavAction.RENEW_TO_MAIN
    )
  }
}
