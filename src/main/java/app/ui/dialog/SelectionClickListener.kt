/*
 * Dialog click handler that reads position when clicked, not when built, and passes
 * source.inventory at that index to callback, ignoring which.
 */
package app.ui.dialog

import android.content.DialogInterface
import app.dorrilix.DeviceItem
import kotlin.jvm.internal.Ref

internal class SelectionClickListener(private val callback: (Any?) -> Any?, private val source: DeviceItem, private val position: Ref.IntRef) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val deviceItemValue = source.inventory[position.element]
        callback.invoke(deviceItemValue)
    }
}
