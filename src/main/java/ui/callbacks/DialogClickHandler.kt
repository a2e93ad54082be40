/*
 * Serves as one dialog click listener whose kind picks the action run against target, from
 * finishing an activity to cancelling a helper's dialog or recording the clicked index.
 */
package ui.callbacks

import android.content.DialogInterface
import main.MainActionRunnable
import app.offerwall.MenuAction
import app.store2.Action
import app.ui.dialog.DialogHelper
import com.tapjoy.TJSplitWebView
import kotlin.jvm.internal.Ref

class DialogClickHandler(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, result: Int) {
        when (kind) {
            0 -> {
                (target as ActivityHost).activity.finish()
            }
            1 -> {
                (target as TJSplitWebView).b(dialog, result)
            }
            2 -> {
                val owner = target as DialogHelper
                owner.dialog?.cancel()
                // Clearing the reference after cancel stops the helper from reusing a dialog
                // already cancelled.
                owner.dialog = null
            }
            3 -> {
                val owner = target as Action
                owner.invoke()
            }
            4 -> {
                val owner = target as () -> Any?
                owner.invoke()
                // Only kind 4 dismisses the dialog after running the function; kind 7 runs the
                // same cast without dismissing.
                dialog.dismiss()
            }
            5 -> {
                val owner = target as Ref.IntRef
                // Stores the clicked index into the shared int holder for the caller to read
                // afterwards.
                owner.element = result
            }
            6 -> {
                val owner = target as MainActionRunnable
                owner.invoke()
            }
            7 -> {
                val owner = target as () -> Any?
                owner.invoke()
            }
            else -> {
                val owner = target as MenuAction
                owner.invoke()
            }
        }
    }
}
