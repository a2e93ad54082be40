package presentation.ui.transfer.status

import navigation.NavigationUtils
import presentation.core.NavAction

private class NumberTransferStatusViewModelOnCanceledAction(
  private val viewModel: NumberTransferStatusViewModel
) : () -> Unit {
  override fun invoke() {
    // On cancel, passes the nav controller with NUMBER_TRANSFER_STATUS_TO_MAIN.
    NavigationUtils.navigate(
        viewModel.navController,
        NavAction.NUMBER_TRANSFER_STATUS_TO_MAIN
    )
  }
}
