package app.dotsindicator

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/** A set of constraints taken from a laid-out ConstraintLayout or from a layout resource. */
class DotsLayoutLoader : ConstraintSet() {

    /** Takes the constraints of the layout's children; a null layout leaves the set as it is. */
    fun setConstraintLayout(layout: ConstraintLayout?) {
        if (layout != null) {
            clone(layout)
        }
    }

    /** Takes the constraints of the children of a layout resource. */
    fun loadLayout(context: Context, layoutId: Int) {
        clone(context, layoutId)
    }
}
