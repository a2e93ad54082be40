/*
 * Inflates a layout holding an info control and a see-all control. It only forwards click
 * listeners to each of them and keeps no state beyond the two child views.
 */
package presentation.ui.view.datausage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

open class InternationCallsView(context: Context, attributes: AttributeSet?) :
    ConstraintLayout(context, attributes, 0) {
    val infoView: TextView
    val seeAllView: View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.international_calls_layout, this, true)
        // The !! makes construction fail at once if either id is missing from the inflated layout.
        infoView = view.findViewById<TextView>(R.id.infoBtn)!!
        seeAllView = view.findViewById<View>(R.id.seeAllBtn)!!
    }

    fun setOnInfoClickListener(listener: OnClickListener) {
        infoView.setOnClickListener(listener)
    }

    fun setSeeAllClickListener(listener: OnClickListener) {
        seeAllView.setOnClickListener(listener)
    }

}
