package presentation.ui.permission

import logging.Logger

class PermissionRationaleViewModelGetNotificationPermissionNext(
    private val viewModel: PermissionRationaleViewModel
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        // The flag is set before trying, so step 1 does not retry a failed subscription.
        viewModel.networksSubscribed = true
        val wefi = viewModel.wefi
        try {
            wefi.client.subscribeToSuggestedNetworks()
        } catch (e: Exception) {
            Logger.warn()
        }
    }
}
