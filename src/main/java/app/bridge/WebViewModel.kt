package app.bridge

import android.content.res.Resources
import android.webkit.WebView
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.payment.CreatePaymentTokenUseCase
import app.ui.base.BaseViewModel
import com.caltenex.my.R
import io.reactivex.processors.FlowableProcessor
import presentation.core.Event
import presentation.core.NavigationProcessor
import presentation.ui.model.CheckoutItem
import presentation.ui.model.ShippingItem

/**
 * The credit-card web form (CreditCardBqFragment): a payment token is asked for (ResultCallback
 * stores it with the form's URL), the form page loads in the WebView once both the page URL and the
 * view are there, and the page's script reports the outcome through CheckoutBridge, which goes on
 * to checkout (adding a card for a purchase) or back to the profile (updating the saved card).
 */
class WebViewModel(
    val resources: Resources,
    @JvmField val networkStatusStream: NavigationProcessor,
    val eventQueue: FlowableProcessor<Event>,
    val paymentUseCase: CreatePaymentTokenUseCase,
) : BaseViewModel() {

    @JvmField val title = ObservableField(resources.getString(R.string.paymentCard))
    @JvmField val contentVisible = ObservableBoolean(false)
    @JvmField val loading = ObservableBoolean(false)

    /** True when the card is added for a purchase, false when the profile's card is replaced. */
    @JvmField val addingToCheckout = ObservableBoolean(false)

    @JvmField var checkoutItem: CheckoutItem? = null
    @JvmField var shippingItem: ShippingItem? = null

    /** The payment token and the form's URL, as the token request answered. */
    @JvmField var token: String? = null
    @JvmField var url: String? = null

    /** Set once the WebView is set up; until then the URL waits in url. */
    @JvmField var readyForWeb = false
    @JvmField var webView: WebView? = null

    /** The form page has loaded: it is shown and the loading indicator goes. */
    fun onPageLoaded() {
        loading.set(false)
        contentVisible.set(true)
    }
}
