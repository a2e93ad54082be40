/*
 * Saves the edited zip code on the view model, refreshes its state, then sends that stored value
 * to the zip repository.
 */
package presentation.ui.purchase.cash

import callbacks.ZipCodeCallback

private class PayInCashViewModelOnEditZipAction(
  private val viewModel: PayInCashViewModel
) : (String) -> Unit {
  override fun invoke(
    newZipCode: String
  ) {
    viewModel.zipCode = newZipCode
    viewModel.refreshState()
    viewModel.zipRepository.update(
        ZipCodeCallback(viewModel, 9),
        viewModel.zipCode
    )
  }
}
