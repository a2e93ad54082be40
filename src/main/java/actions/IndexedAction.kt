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
            // SDK init succeeded: the account id and phone number kept until then go to setTag and
            // setUserMDM (the app's listener asks for the operation mode)
            20 -> presentation.wefi.WefiClientInit1(target as ZennoviaManager).invoke()
        }
    }
}
