package alert

import dialogs.DialogParams
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * An alert dialog builder whose message and cancelable flag are set through [params]; they are
 * applied when the dialog is created.
 */
class AlertBuilder(context: Context) : AlertDialog.Builder(context) {
    val params: Any = DialogParams(context)

    override fun create(): AlertDialog {
        val dialogParams = params as DialogParams
        dialogParams.message?.let { setMessage(it) }
        setCancelable(dialogParams.cancelable)
        return super.create()
    }
}
