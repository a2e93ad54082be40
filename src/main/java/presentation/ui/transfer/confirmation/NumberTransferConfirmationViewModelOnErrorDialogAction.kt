/*
 * Error-dialog action for transfer confirmation; invoking it has no effect.
 */
package presentation.ui.transfer.confirmation

private object NumberTransferConfirmationViewModelOnErrorDialogAction : () -> Unit {
  override fun invoke() {
  }
}
