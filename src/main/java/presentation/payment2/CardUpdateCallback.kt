/*
 * Handles callback events for a PaymentCardViewModel, with flag choosing which events it acts on.
 * With flag 0, completion clears loading and shows a success dialog, and an error shows an error
 * dialog. With flag 1, a UserProfile fills the card label and the autopay state, then hides
 * loading. Errors for any flag other than 0 are logged and posted as a delayed message. Events
 * that do not match the flag are ignored.
 */
package presentation.payment2

import app.data2.UserProfile
import app.numeric.StringUtils2
import app.ui.base.BaseCallbackViewModel
import presentation.ui.profile.autopay.AutopayViewModelUpdateProfileObserverOnCompleteAction
import util.Mappers

class CardUpdateCallback(val viewModel: PaymentCardViewModel, val flag: Int) :
    BaseCallbackViewModel() {

    override fun onComplete() {
        if (flag == 0) {
            viewModel.isLoading.set(false)
            // If context is null, loading is still cleared but no dialog appears.
            viewModel.context?.let { context ->
                viewModel.dialogHelper.showTextDialog(context,
                    "",
                    viewModel.resources.getString(R.string.card_update_success),
                    false, R.string.ok, null, AutopayViewModelUpdateProfileObserverOnCompleteAction(viewModel))
            }
        }
    }

    override fun onNext(t: Any) {
        if (flag == 1) {
            (t as UserProfile).run {
                // If type is null and there is no card, the placeholder is shown. If type is null
                // and a card exists, the raw number is shown unchanged. If type is "Visa" and
                // there is no card, the label is "Visa...". If there is a card, the label is
                // "Visa..." plus lastFour of the number.
                var cardNumber = this.creditCard
                val type = creditCardType
                if (type == null) {
                    if (cardNumber == null) cardNumber = "Not added, click to add card"
                } else {
                    cardNumber = "$type..." + if (cardNumber != null) StringUtils2.lastFour(cardNumber) else ""
                }
                viewModel.cardLabel.set(cardNumber)
                // A null autopayEnabled counts as false.
                viewModel.isAutopayActive.set(autopayEnabled == true)
            }
            viewModel.hideLoading()
        }
    }

    override fun onError(throwable: Throwable) {
        if (flag == 0) {
            viewModel.isLoading.set(false)
            viewModel.context?.let { context ->
                viewModel.dialogHelper.showError(context, R.string.payment_error_add_update_card, throwable)
            }
        } else {
            logging.AppLog.error()
            viewModel.postMessageWithDelay(Mappers.errorMessage(throwable, viewModel.resources))
        }
    }
}
