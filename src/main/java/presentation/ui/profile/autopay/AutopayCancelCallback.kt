package presentation.ui.profile.autopay

import app.ui.base.BaseCallbackViewModel
import presentation.payment2.PaymentCardViewModel

/**
 * The cancel-autopay request's callback ([kind] 0): once the profile update completes the screen
 * goes back to the profile; a failure clears the progress and shows the error.
 */
class AutopayCancelCallback(private val viewModel: PaymentCardViewModel, private val kind: Int) :
    BaseCallbackViewModel() {

    override fun onComplete() {
        viewModel.isAutopayCancelled.set(false)
        AutopayViewModelUpdateProfileObserverOnCompleteAction(viewModel).invoke()
    }

    override fun onError(error: Throwable) {
        viewModel.isAutopayCancelled.set(false)
        viewModel.context?.let { context ->
            viewModel.dialogHelper.showError(context, R.string.payment_error_add_update_card, error)
        }
    }
}
