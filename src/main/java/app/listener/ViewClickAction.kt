package app.listener

import android.app.Dialog
import android.view.View

/**
 * A click that closes a dialog and then runs an action; kind 16 is the rewarded-video rules
 * sheet's confirm button (the sheet closes, the video is asked for).
 */
class ViewClickAction(private val kind: Int, private val dialog: Dialog, private val action: () -> Any?) :
    View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        action()
    }
}
