package presentation.wefi

import logging.Logger2

internal class WefiClientInit1(private val mClient: WefiClient) : () -> Unit {
    override fun invoke() {
        Logger2.info("WefiClient INITED")
        Logger2.info("mClient: runPendingAction")

        // Applies a tag stored before init, then clears it so it is applied at most once.
        val pendingTag = mClient.pendingTag
        if (pendingTag != null) {
            mClient.sdk.setTag(pendingTag)
        }
        mClient.pendingTag = null
    }
}
