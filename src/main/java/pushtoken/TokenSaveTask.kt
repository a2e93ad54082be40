/*
 * Stores a push token and device ID through whichever owner the task was built with. Each
 * constructor sets exactly one of messagingService or viewModel. execute uses the service when it
 * is present and the view model otherwise, saving the token and writing deviceId under
 * "PREF_DEVICE_ID". apply writes the preference asynchronously.
 */
package pushtoken

import android.content.SharedPreferences
import logging.AppLog
import presentation.ui.main.MainViewModel
import presentation.messaging.AppFirebaseMessagingService
import tasks.BaseTask

class TokenSaveTask : BaseTask {
    private val messagingService: AppFirebaseMessagingService?
    private val viewModel: MainViewModel?
    private val token: String?
    private val deviceId: String?

    constructor(
        messagingService: AppFirebaseMessagingService,
        token: String,
        deviceId: String?,
    ) : super() {
        this.messagingService = messagingService
        this.viewModel = null
        this.token = token
        this.deviceId = deviceId
    }

    constructor(
        viewModel: MainViewModel,
        token: String?,
        deviceId: String?,
    ) : super() {
        this.messagingService = null
        this.viewModel = viewModel
        this.token = token
        this.deviceId = deviceId
    }

    override fun execute() {
        if (null != messagingService) {
            AppLog.debug()
            messagingService!!.storage.saveToken(token)
            val editor: SharedPreferences.Editor = messagingService!!.storage.preferences.edit()
            editor.putString("PREF_DEVICE_ID", deviceId)
            editor.apply()
        } else {
            AppLog.debug()
            // The only other constructor sets viewModel, so it is non-null on this branch.
            viewModel!!.storage.saveToken(token)
            val editor: SharedPreferences.Editor = viewModel!!.storage.preferences.edit()
            editor.putString("PREF_DEVICE_ID", deviceId)
            editor.apply()
        }
    }

    /**
     * Failures are only logged; neither the token nor the device ID is retried.
     */
    override fun onError(error: Throwable) {
        AppLog.error()
    }
}
