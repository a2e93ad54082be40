package main

import navigation.NavigationUtils
import presentation.core.NavAction
import app.store2.SpendCallback
import request.ActivationParams
import request.PortInParams
import request.RequestExtras

/**
 * Ids 0 and 1 both refresh; any id other than 0 to 3 shows a toast and resets the view model.
 */
internal class MainActionRunnable(private val viewModel: MainViewModel, private val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> viewModel.refresh()
            1 -> viewModel.refresh()
            2 -> {
                val context = viewModel.context
                val portinData = viewModel.portinData
                // Port-in starts only when there is a context for the loading dialog and a pending
                // request.
                if (context != null && portinData != null) {
                    viewModel.dialogHelper.showLoading(context)
                    viewModel.pool.execute(
                            SpendCallback(viewModel, portinData.name, portinData.quantity),
                            PortInParams(portinData.id, RequestExtras()))
                }
            }
            3 -> {
                // The result goes to the observer with callerId 1, its activation branch.
                viewModel.pool.execute(
                        MainViewModelObserver(viewModel, 1),
                        ActivationParams(-1, RequestExtras()))
            }
            else -> {
                NavigationUtils.showToast(viewModel.navigation, NavAction.TOAST, viewModel.resources.getString(2131886710))
                viewModel.reset()
                viewModel.clear()
            }
        }
    }
}
