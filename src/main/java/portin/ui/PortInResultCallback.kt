/*
 * Handles the outcome of a port-in request on behalf of PortInViewModel, with kind choosing
 * between the cancel flow and the profile load flow. A successful cancel resets the view model and
 * shows a confirmation dialog; a successful profile load maps the profile's port-in data, stores
 * navigation extras and binds the item. On failure both flows reset state and show the message
 * mapped from the throwable in a dialog.
 */
package portin.ui

import app.data2.UserProfile
import util.Mappers
import navigation.NavigationUtils
import presentation.ui.transfer.status.NumberTransferStatusViewModelOnCanceledAction
import presentation.ui.transfer.status.NumberTransferStatusViewModelOnErrorDialogAction
import app.ui.base.BaseCallbackViewModel
import logging.AppLog

/**
 * kind 0 follows the port-in cancel (its result is not read) and any other kind expects a
 * UserProfile. Another type throws ClassCastException.
 */
class PortInResultCallback(private val viewModel: PortInViewModel, val kind: Int) : BaseCallbackViewModel() {

    override fun onSuccess(viewState: Any) {

        when (kind) {

            0 -> {
                viewState.also {
                    viewModel.resetState()
                    // The dialog appears only while the view model holds a context; with none, the
                    // reset still happens but nothing is shown.
                    viewModel.context?.apply {
                        viewModel.dialogHelper?.showTextDialog(
                                this,
                                "",
                                viewModel.resources.getString(R.string.successful_port_in_delete_message),
                                false,
                                R.string.ok,
                                null,
                                NumberTransferStatusViewModelOnCanceledAction(viewModel)
                        )
                    }
                }
            }

            else -> {
                (viewState as UserProfile).also { user ->
                    viewModel.portInItem =
                        user.portinData?.let {
                            it.toPortinItem()
                        }


                    viewModel.resetState()
                    // The port-in item in these extras may be null; the phone and account values
                    // come straight from the profile.
                    val extrasArray = arrayOf(
                        Pair("PORT_IN_ITEM", viewModel.portInItem),
                        Pair("PHONE_NUM", user.phoneNumber),
                        Pair("ACCOUNT_NUM", user.accountId)
                    )

                    // The Bundle is kept on the view model, built before binding so it already
                    // holds the new item.
                    viewModel.extras = NavigationUtils.toBundle(*extrasArray)
                    viewModel.bindPortInItem(viewModel.portInItem)
                }
            }
        }
    }

    override fun onError(e: Throwable) {

        when (kind) {

            0 -> {
                // Only the cancel flow logs the error; the profile load flow below does not.
                AppLog.error()

                viewModel.loading.set(true)
                viewModel.resetState()

                // The dialog text is built from the throwable and the view model's resources.
                Mappers.errorMessage(e, viewModel.resources)
                        .also { msg ->
                            viewModel.context?.apply {
                                viewModel.dialogHelper?.showTextDialog(
                                        this,
                                        "",
                                        msg,
                                        false,
                                        R.string.ok,
                                        null,
                                        NumberTransferStatusViewModelOnErrorDialogAction(viewModel)
                                )
                            }
                        }
            }

            else -> {
                // Same dialog as the cancel flow, without logging or changing loading.
                viewModel.resetState()
                Mappers.errorMessage(e, viewModel.resources)
                        .also { msg ->
                            viewModel.context?.apply {
                                viewModel.dialogHelper?.showTextDialog(
                                        this,
                                        "",
                                        msg,
                                        false,
                                        R.string.ok,
                                        null,
                                        NumberTransferStatusViewModelOnErrorDialogAction(viewModel)
                                )
                            }
                        }
            }
        }
    }
}
