/*
 * Handles cancellation on the number-transfer status screen by handing the port-in view model's
 * navigation processor to NavigationUtils for the main destination.
 */
package presentation.ui.transfer.status

import navigation.NavigationUtils
import portin.ui.PortInViewModel
import presentation.core.NavAction

/**
 * Keeps the view model only to reach its navigation processor.
 */
class NumberTransferStatusViewModelOnCanceledAction(
  private val viewModel: PortInViewModel
) : () -> Unit {
  override fun invoke() {
    // On cancel, passes the navigator with NUMBER_TRANSFER_STATUS_TO_MAIN.
    NavigationUtils.navigate(
        viewModel.navigationProcessor,
        NavAction.NUMBER_TRANSFER_STATUS_TO_MAIN
    )
  }
}
