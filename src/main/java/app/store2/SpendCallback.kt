/*
 * Handles the end of a purchase started from either the store or the main screen. The owner is
 * kept as a plain ViewModel, and each handler branches on its runtime type. On success the spend
 * is logged and a timed dialog is shown. On failure the error text replaces the progress dialog's
 * message.
 */
package app.store2

import app.ui.base.BaseCallbackViewModel
import androidx.lifecycle.ViewModel
import app.ui.base.BaseViewModel
import logging.AppLog
import util.Mappers
import main.MainActionRunnable
import presentation.ui.main.MainViewModel
import navigation.NavigationUtils
import presentation.core.NavAction

internal class SpendCallback : BaseCallbackViewModel {
    /**
     * The two constructors only ever set this to a StoreViewModel or a MainViewModel, and both
     * handlers check for exactly those types.
     */
    private val owner: ViewModel

    private val itemName: String
    private val quantity: Double

    constructor(viewModel: StoreViewModel, name: String, quantity: Double) : super() {
        owner = viewModel
        itemName = name
        this.quantity = quantity
    }

    constructor(viewModel: MainViewModel, name: String, quantity: Double) : super() {
        owner = viewModel
        itemName = name
        this.quantity = quantity
    }

    public override fun onError(error: Throwable?) {
        val viewModel = owner
        if (viewModel is MainViewModel) {
            AppLog.error()
            viewModel.dialogHelper.updateProgressMessage(Mappers.errorMessage(error, viewModel.resources))
        } else if (viewModel is StoreViewModel) {
            AppLog.error()
            // The store's error text is only put into the dialog while an activity is attached.
            // Otherwise the failure is just logged.
            if (viewModel.activity != null) {
                viewModel.dialogHelper.updateProgressMessage(Mappers.errorMessage(error, viewModel.resources))
            }
        }

    }

    public override fun onSuccess(result: Any?) {
        val viewModel = owner
        if (viewModel is MainViewModel) {
            viewModel.analyticsLogger.logSpendVirtualCurrency(itemName, quantity)
            viewModel.dialogHelper.showTimedDialog(MainActionRunnable(viewModel, 4))
        } else if (viewModel is StoreViewModel) {
            // The event is built here from the item name and quantity rather than through
            // logSpendVirtualCurrency, which the main-screen branch uses.
            viewModel.analyticsLogger.firebase.logEvent("spend_virtual_currency", NavigationUtils.bundleOf(*arrayOf(Pair("virtual_currency_name", "trumans"), Pair("item_name", itemName), Pair("quantity", quantity))))
            // Once the success dialog closes, the review is asked for when it is due, then the
            // main screen follows.
            viewModel.dialogHelper.showTimedDialog {
                val activity = viewModel.activity
                val toMain = { NavigationUtils.navigate(viewModel.navigationProcessor, NavAction.STORE_TO_MAIN) }
                // toMain is passed as the review callback, so navigation waits for the review flow
                // to report back. With no activity attached, the review is skipped and navigation
                // happens at once.
                if (viewModel.storage.shouldRequestReview() && activity != null) {
                    BaseViewModel.requestInAppReview(activity) { toMain() }
                } else {
                    toMain()
                }
            }
        }

    }
}
