package presentation.ui.transfer.status

import portin.ui.PortInViewModel

class NumberTransferStatusViewModelOnErrorDialogAction(
  private val viewModel: PortInViewModel
) : () -> Unit {
  override fun invoke() {
    // With no port-in item nothing changes; otherwise the screen's flags are restored from it.
    viewModel.portInItem?.let {
      viewModel.bindPortInItem(it)
    }
  }
}
