package presentation.ui.transfer.status

private class NumberTransferStatusViewModelOnErrorDialogAction(
  private val viewModel: NumberTransferStatusViewModel
) : () -> Unit {
  override fun invoke() {
    // With no selected item nothing changes; otherwise its portable and active flags are restored.
    viewModel.selectedItem?.let {
      viewModel.portableLiveData.set(it.portable)
      viewModel.activeLiveData.set(it.active)
    }
  }
}
