package portin

import app.data2.UserProfile
import app.ui.base.BaseCallbackViewModel
import navigation.NavigationUtils
import portin.ui.toPortinItem
import presentation.core.NavAction
import transfer.NumberTransferViewModel
import util.Mappers

/**
 * The answers for the number-transfer form. Kind 0: the check (or, with the PIN, the update) of
 * the transfer; on success the form's data goes on to the confirmation (check) or final (update)
 * screen. Kind 1: the account, whose number, id and port-in state fill the form.
 */
class PortinActionCallback(private val viewModel: NumberTransferViewModel, private val kind: Int) :
    BaseCallbackViewModel() {

    override fun onSuccess(value: Any?) {
        viewModel.resetState()
        when (kind) {
            0 -> {
                val item = viewModel.portinItem
                item?.apply {
                    phoneNumber = viewModel.phoneNumber.get().orEmpty()
                    accountNumber = viewModel.accountNumber.get().orEmpty()
                    carrierId = viewModel.selectedCarrierId
                    pin = viewModel.pin.get()
                }
                val bundle = NavigationUtils.toBundle(
                    "PORT_IN_ITEM" to item,
                    "PHONE_NUM" to viewModel.phoneNumber.get().orEmpty(),
                )
                val action = if (viewModel.showPin) NavAction.NUMBER_TRANSFER_TO_NUMBER_TRANSFER_FINAL
                else NavAction.NUMBER_TRANSFER_TO_NUMBER_TRANSFER_CONFIRMATION
                NavigationUtils.navigateWithBundle(viewModel.navigationProcessor, action, bundle)
            }
            else -> {
                val profile = value as UserProfile
                viewModel.currentPhoneNumber = profile.phoneNumber.replace(Regex("[^0-9]"), "")
                viewModel.currentAccountNumber = profile.accountId
                viewModel.bindPortinItem(profile.portinData?.toPortinItem() ?: viewModel.portinItem)
            }
        }
    }

    override fun onError(error: Throwable) {
        viewModel.resetState()
        if (kind == 0) {
            viewModel.submitEnabled.set(true)
            viewModel.showError(Mappers.portInErrorMessage(error, viewModel.resources, viewModel.numberTransferHandler))
        } else {
            viewModel.showError(Mappers.errorMessage(error, viewModel.resources))
        }
    }
}
