package presentation.core

import logging.Logger

import kotlin.jvm.internal.Lambda

class SuggestedNetworksSubscribe(private val permissionHelper: PermissionHelper) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(disposable: Any?) {
        disposable as r6.b_2
        // Any Exception here is caught, so it never escapes invoke; Logger.error() runs instead.
        try {
            permissionHelper.wefiController.networkSuggester.subscribeToSuggestedNetworks()
        } catch (e: Exception) {
            Logger.error()
        }
    }
}
