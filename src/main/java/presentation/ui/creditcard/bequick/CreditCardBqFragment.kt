/*
 * Hosts a credit-card entry page in a WebView and connects it to a WebViewModel. onCreate copies
 * the action type and the checkout and shipping items from the arguments into the model, raises
 * the loading indicator and starts the payment-token request. onViewCreated configures the
 * WebView, exposes the CheckoutBridge object to the page under the name "Android", sets
 * readyForWeb and loads the URL if the model already has one. releaseBinding removes that bridge
 * and posts SET_ADJUST_PAN, undoing the SET_ADJUST_RESIZE posted when the view was created.
 */
package presentation.ui.creditcard.bequick

import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.ui.BindingFragment
import callbacks.CheckoutCallback
import app.adapter.TaggedAdapter
import app.bridge.CheckoutBridge
import app.bridge.WebViewModel
import app.databinding.WebPageBinding2
import app.di.viewmodel.ResultCallback
import com.caltenex.my.R
import insets.InsetsHandler
import javax.inject.Inject
import app.payment.PaymentTokenParam
import presentation.core.Event
import app.supplier.ValueSupplier
import androidx.core.view.ViewCompat as InsetsCompat
import app.webview.PaymentWebViewClient

class CreditCardBqFragment : BindingFragment<WebPageBinding2>() {
    override fun getLayoutResId() = R.layout.fragment_credit_card_bq

    @Inject
    lateinit var viewModel: ValueSupplier<WebViewModel>

    override fun onPostBind(binding: WebPageBinding2) {
        InsetsCompat.setOnApplyWindowInsetsListener(binding.contentLayout, InsetsHandler(this@CreditCardBqFragment, 29))
    }

    override fun onBind(binding: WebPageBinding2) {
        binding.viewModel = viewModel.get()
        binding.presenter = TaggedAdapter(this, 19)
        // invalidateAll makes every binding expression re-evaluate with the view model and
        // presenter just set.
        binding.invalidateAll()

        EventTracker.trackScreen("Enter Credit Card")
    }

    override fun releaseBinding() {
        super.releaseBinding()
        viewModel.get().let {
            // The name must match the one used in addJavascriptInterface in onViewCreated, or the
            // bridge stays attached to the page.
            it.webView?.removeJavascriptInterface("Android")
            // Counterpart of SET_ADJUST_RESIZE in onViewCreated, so every created view that is
            // later released sends one of each.
            it.eventQueue.onNext(Event.SET_ADJUST_PAN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.get().apply {
            val arguments = this@CreditCardBqFragment.arguments
            // Without arguments, the mode, checkoutItem and shippingItem keep whatever values
            // they already hold.
            if (arguments != null) {
                // The result is true only for exactly "CREDIT_CARD_ACTION_ADD". A missing or
                // different action type gives false, and that value is also what the token request
                // below receives.
                addingToCheckout.set(
                    arguments.getString("CREDIT_CARD_ACTION_TYPE") == "CREDIT_CARD_ACTION_ADD"
                )
                checkoutItem = arguments.getParcelable("CHECKOUT_ITEM")
                shippingItem = arguments.getParcelable("SHIPPING_ITEM")
                // This does nothing when CHECKOUT_ITEM is absent, because checkoutItem is then
                // null.
                checkoutItem?.addCardRequestConsumed = true
            }
            // The indicator shows until the form page has loaded.
            loading.set(true)

            // With no checkout item the token passed is null; ResultCallback stores the answer.
            paymentUseCase.execute(
                ResultCallback(this, 12),
                PaymentTokenParam(
                    checkoutItem?.paymentToken,
                    addingToCheckout.get()
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the binding or its webView is null, nothing below runs: readyForWeb stays unchanged
        // and no URL is loaded.
        binding?.webView?.let { webView ->
            val creditCardViewModel = viewModel.get()
            creditCardViewModel.webView = webView
            // This is a static WebView setting, so it turns off remote content debugging for every
            // WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(false)

            // JavaScript and DOM storage are on for the page. File URLs, content URLs and
            // cross-origin access from file URLs are off.
            with(webView.settings) {
                javaScriptEnabled = true
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
                domStorageEnabled = true
                allowContentAccess = false
                allowFileAccess = false
            }

            webView.webViewClient = PaymentWebViewClient(creditCardViewModel, 2)
            // CheckoutBridge keeps the callback on a shared object. Assigning it here replaces any
            // callback set before, so it follows the most recently created view.
            CheckoutBridge.callback = CheckoutCallback(creditCardViewModel)
            webView.addJavascriptInterface(CheckoutBridge.INSTANCE, "Android")
            creditCardViewModel.apply {
                // readyForWeb is set first, so a URL already known is loaded here; if it is still
                // null, ResultCallback loads it when the token arrives.
                readyForWeb = true
                eventQueue.onNext(Event.SET_ADJUST_RESIZE)
                val pageUrl = url
                if (pageUrl != null) {
                    loading.set(true)
                    this.webView?.loadUrl(pageUrl)
                }
            }
        }
    }
}
