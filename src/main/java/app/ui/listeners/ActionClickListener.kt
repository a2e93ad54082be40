package app.ui.listeners

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.dorrilix.DeviceActionHandler
import app.dorrilix.DeviceItem
import app.ui.dialog.DialogHelper

/**
 * The clicks of the device description dialog. Kind 2 (the buy button): the dialog closes and the
 * device goes to the action handler. Kind 3 (a gallery thumbnail): the large image shows the
 * thumbnail's picture (its tag holds the URL) and only that thumbnail is selected.
 */
class ActionClickListener(
    private val kind: Int,
    private val dialogHelper: DialogHelper,
    private val first: Any?,
    private val second: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                dialogHelper.dismissAll()
                (first as DeviceActionHandler).invoke(second as DeviceItem)
            }
            else -> {
                val image = first as ImageView?
                val strip = second as LinearLayout
                for (i in 0 until strip.childCount) {
                    val thumb = strip.getChildAt(i)
                    thumb.isSelected = thumb === view
                }
                val url = view.tag as? String
                if (image != null && url != null) {
                    DialogHelper.loadImage(image, url)
                }
            }
        }
    }
}
