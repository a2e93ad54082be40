/*
 * Each time the notification request emits, it marks suggested networks as requested and then
 * subscribes the client to suggested networks. If that throws, it logs a warning, and the flag set
 * beforehand stays true.
 */
package presentation.ui.permission

import onboarding.PermissionStepViewModel
import logging.Logger

class PermissionRationaleViewModelGetNotificationPermissionNext(
    private val viewModel: PermissionStepViewModel
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        viewModel.suggestedNetworksRequested = true
        val wefi = viewModel.wefiClient
        try {
            wefi.client.subscribeToSuggestedNetworks()
        } catch (e: Exception) {
            Logger.warn()
        }
    }
}
