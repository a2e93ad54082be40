package presentation.wefi

import app.zennovia.ZennoviaManager
import logging.Logger

internal class WefiClientInit1(private val mClient: ZennoviaManager) : () -> Unit {
    override fun invoke() {
        Logger.info("WefiClient INITED")
        Logger.info("mClient: runPendingAction")

        // Applies the account id and phone number stored before init, then clears them so they are
        // applied at most once.
        val pendingTag = mClient.pendingAccountId
        if (pendingTag != null) {
            mClient.sdk.setTag(pendingTag)
        }
        mClient.pendingAccountId = null
        val pendingPhoneNumber = mClient.pendingPhoneNumber
        if (pendingPhoneNumber != null) {
            mClient.sdk.setUserMDM(pendingPhoneNumber)
        }
        mClient.pendingPhoneNumber = null
    }
}
