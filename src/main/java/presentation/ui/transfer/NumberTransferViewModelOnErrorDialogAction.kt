/*
 * Error-dialog action for number transfer whose invoke deliberately does nothing.
 */
package presentation.ui.transfer

private object NumberTransferViewModelOnErrorDialogAction : () -> Unit {
  override fun invoke() {
  }
}
