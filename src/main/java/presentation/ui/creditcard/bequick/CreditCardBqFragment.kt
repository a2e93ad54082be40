package presentation.ui.creditcard.bequick

import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.databinding.ViewDataBinding
import app.ui.BindingFragment
import bridge.CheckoutCallback
import app.bridge.CheckoutBridge
import creditcard.CreditCardBqViewModel
import databinding.WebPageBinding
import databinding.WebViewBinding
import events.EventDispatcher
import insets.InsetsHandler
import javax.inject.Inject
import observers.PaymentObserver
import app.payment.PaymentTokenParam
import presentation.core.Event
import presenters.CreditCardBqPresenter
import app.supplier.ValueSupplier
import androidx.core.view.ViewCompat as InsetsCompat
import app.webview.PaymentWebViewClient

/**
 * Hosts the card entry page in a WebView and exposes CheckoutBridge to it under the name "Android"
 * until the binding is released.
 */
class CreditCardBqFragment : BindingFragment<WebPageBinding>() {
    override fun getLayoutResId() = 2131492969

    @Inject
    lateinit var viewModel: ValueSupplier<CreditCardBqViewModel>

    override fun onPostBind(binding: ViewDataBinding) = with(binding as WebPageBinding) {
        InsetsCompat.setOnApplyWindowInsetsListener(contentLayout, InsetsHandler(this@CreditCardBqFragment, 29))
    }

    override fun onBind(binding: ViewDataBinding) {
        val creditCardViewModel = viewModel.get()
        with(binding as WebViewBinding) {
            mViewModel = creditCardViewModel
            // The dirty flag is set under the binding's own lock before requestRebind, so the next
            // rebind picks up the new view model.
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            notifyPropertyChanged(2)
            requestRebind()
            mPresenter = CreditCardBqPresenter(this@CreditCardBqFragment, 19)
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 8L
            }
            notifyPropertyChanged(1)
            requestRebind()
        }

        EventTracker.trackScreen("Enter Credit Card")
    }

    override fun releaseBinding() {
        super.releaseBinding()
        viewModel.get().let {
            // Removes the interface added in onViewCreated, so the page can no longer call into
            // the bridge once the binding is gone.
            it.webView?.removeJavascriptInterface("Android")
            // Undoes the SET_ADJUST_RESIZE posted when the view was created.
            EventDispatcher.post(it.eventQueue, Event.SET_ADJUST_PAN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.get().apply {
            val arguments = this@CreditCardBqFragment.arguments
            // Without arguments, isAddMode, checkoutItem and shippingItem keep whatever values
            // they already hold.
            if (arguments != null) {
                isAddMode.set(
                    arguments.getString("CREDIT_CARD_ACTION_TYPE") == "CREDIT_CARD_ACTION_ADD"
                )
                checkoutItem = arguments.getParcelable("CHECKOUT_ITEM")
                shippingItem = arguments.getParcelable("SHIPPING_ITEM")
                checkoutItem?.addCardRequestConsumed = true
            }
            initialize()

            // Runs after initialize(); with no checkout item the token passed is null.
            paymentUseCase.execute(
                PaymentObserver(this, 12),
                PaymentTokenParam(
                    checkoutItem?.paymentToken,
                    isAddMode.get()
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as WebPageBinding?)?.webView?.let { webView ->
            val creditCardViewModel = viewModel.get()
            creditCardViewModel.webView = webView
            WebView.setWebContentsDebuggingEnabled(false)

            val webViewSettings = webView.settings
            with(webViewSettings) {
                javaScriptEnabled = true
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
                domStorageEnabled = true
                allowContentAccess = false
                allowFileAccess = false
            }

            webView.webViewClient = PaymentWebViewClient(creditCardViewModel, 2)
            // CheckoutBridge is one shared instance, so its callback is replaced with this view
            // model before the page can reach it.
            CheckoutBridge.callback = CheckoutCallback(creditCardViewModel)
            webView.addJavascriptInterface(CheckoutBridge, "Android")
            creditCardViewModel.apply {
                // pageReady is set first, so a pageUrl already known is loaded here; if it is
                // still null, nothing loads on this path.
                pageReady = true
                EventDispatcher.post(eventQueue, Event.SET_ADJUST_RESIZE)
                val url = pageUrl
                if (url != null && pageReady) {
                    isPageLoading.set(true)
                    this.webView?.loadUrl(url)
                }
            }
        }
    }
}
