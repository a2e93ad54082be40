package presentation.ui.profile.autopay

import params.CancelParams

private class AutopayViewModelOnCancelClickAction(
  private val viewModel: AutopayViewModel
) : () -> Unit {
  override fun invoke() {
    // Progress is set before the cancel dialog is shown; the callback receives code 0.
    viewModel.progress.set(true)
    viewModel.dialogs.show(
        AutopayCancelCallback(viewModel, 0),
        CancelParams()
    )
  }
}
