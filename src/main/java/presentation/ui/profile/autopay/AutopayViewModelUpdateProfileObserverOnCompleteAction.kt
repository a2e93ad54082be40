package presentation.ui.profile.autopay

import navigation.NavigationUtils
import presentation.core.NavAction
import presentation.payment2.PaymentCardViewModel

class AutopayViewModelUpdateProfileObserverOnCompleteAction(
  private val viewModel: PaymentCardViewModel
) : () -> Unit {
  /**
   * Runs on profile update completion, passing the view model's navigator with
   * AUTOPAY_TO_PROFILE.
   */
  override fun invoke() {
    NavigationUtils.navigate(
        viewModel.navigationProcessor,
        NavAction.AUTOPAY_TO_PROFILE
    )
  }
}
