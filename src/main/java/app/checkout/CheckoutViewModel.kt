/*
 * Holds the observable text, title, message and error flag that checkout layouts bind to, plus the
 * item being shown; with no methods, callers set each field directly.
 */
package app.checkout

import android.content.res.Resources
import android.text.SpannableString
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import app.ui.base.BaseViewModel
import presentation.core.NavigationProcessor
import presentation.ui.model.CheckoutItem

/**
 * A view model used to bind individual layouts for the checkout pages
 */

class CheckoutViewModel(
    val resources: Resources,
    val analyticsLogger: EventTracker,
    val navigationProcessor: NavigationProcessor
) : BaseViewModel() {

    /**
     * Starts as an empty SpannableString rather than null, so a binding that reads it early gets
     * empty text.
     */
    val text = ObservableField(SpannableString(""))
    val title = ObservableField<String>()
    val message2 = ObservableField<String>()
    val hasError = ObservableField(false)
    var checkoutItem: CheckoutItem? = null

}
