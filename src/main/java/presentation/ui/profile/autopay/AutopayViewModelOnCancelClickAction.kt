package presentation.ui.profile.autopay

import app.payment.AutoPayUpdate
import presentation.payment2.PaymentCardViewModel

class AutopayViewModelOnCancelClickAction(
  private val viewModel: PaymentCardViewModel
) : () -> Unit {
  override fun invoke() {
    // Progress is set before the cancel request starts; the callback receives code 0.
    viewModel.isAutopayCancelled.set(true)
    viewModel.updateProfileUseCase.execute(
        AutopayCancelCallback(viewModel, 0),
        AutoPayUpdate()
    )
  }
}
