package presentation.ui.transfer.status

import com.bumptech.glide.e_2
import presentation.core.NavAction

private class NumberTransferStatusViewModelOnCanceledAction(
  private val viewModel: NumberTransferStatusViewModel
) : () -> Unit {
  override fun invoke() {
    // On cancel, passes the nav controller with NUMBER_TRANSFER_STATUS_TO_MAIN.
    e_2.u(
        viewModel.navController,
        NavAction.NUMBER_TRANSFER_STATUS_TO_MAIN
    )
  }
}
