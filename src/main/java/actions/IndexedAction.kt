package actions

import app.zennovia.ZennoviaManager
import startup.StartCallback

/**
 * One callback class for several small actions; kind selects the action and target is what it
 * acts on.
 */
class IndexedAction(private val target: Any, private val kind: Int) : StartCallback {
    override fun invoke() {
        when (kind) {
            // SDK init succeeded: ask the SDK for its operation mode; the reply carries the cnc and
            // the SDK version that the init callback records.
            20 -> (target as ZennoviaManager).wefiClient.getOperationMode()
        }
    }
}
