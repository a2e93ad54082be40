/*
 * Holds observable price, name and description text for a checkout item screen, with resources,
 * event tracking and navigation supplied to the view model.
 */
package checkout

import android.content.res.Resources
import android.text.SpannableString
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import app.ui.base.BaseViewModel
import presentation.core.NavigationProcessor
import presentation.ui.model.CheckoutItem

class CheckoutViewModel(val resources: Resources,
                        val analyticsLogger: EventTracker,
                        val navigationProcessor: NavigationProcessor)
    : BaseViewModel() {



    val priceText = ObservableField(SpannableString(""))
    val nameText = ObservableField<String>("")
    val descriptionText = ObservableField<String>("")


    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var selectedItem: CheckoutItem

}
