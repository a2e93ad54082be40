package dialogs

import android.content.Context

/**
 * The parts of an alert dialog that its builder's callers set directly.
 */
class DialogParams(val context: Context) {
    var message: CharSequence? = null
    var cancelable: Boolean = true
}
