/*
 * Shows a web page for ShopViewModel inside a WebView. onCreate chooses the URL from the fragment
 * arguments or the view model's homeUrl and initializes the view model. onViewCreated then sets up
 * the WebView, hands it to the view model and loads the URL only if the view model's urlValidator
 * accepts it. The view model is the shared state: it holds url, the WebView, the title and the
 * loading flag. System back presses go to backPressCallback, which onCreate registers.
 */
package presentation.ui.webview

import androidx.core.view.ViewCompat
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.ui.base.BaseViewModel
import app.databinding.WebPageBinding
import app.webview.PaymentWebViewClient
import app.adapter.TaggedAdapter
import insets.InsetsHandler
import navigation.BackPressCallback
import app.numeric.StringUtils2
import app.supplier.ValueSupplier
import app.ui.BindingFragment
import app.shop.ShopViewModel

class WebViewFragment : BindingFragment<WebPageBinding>() {
    @JvmField
    val backPressCallback = BackPressCallback(this)

    lateinit var viewModel: ValueSupplier<ShopViewModel>

    override fun getLayoutResId() = R.layout.fragment_web_view

    override fun onBind(binding: WebPageBinding) {
        val viewModel = viewModel.get()
        binding.viewModel = viewModel

        // The back button (TaggedAdapter's kind 19, as on the other screens).
        binding.handler = TaggedAdapter(this, 19)

        viewModel.analyticsLogger.trackScreen("Device page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding, or without a WebView in it, nothing is set up and no page loads.
        val webPageBinding = binding ?: return
        val webView = webPageBinding.webView
        webView ?: return

        val viewModel = viewModel.get()
        val loading = viewModel.loading

        viewModel.webView = webView
        WebView.setWebContentsDebuggingEnabled(false)

        webView.settings.javaScriptEnabled = true
        webView.setWebViewClient(PaymentWebViewClient(viewModel, 1))

        // The load below runs only while ready is true.
        viewModel.ready = true

        // A URL that fails the whitelist is never loaded: a delayed error message is posted and
        // the loading flag is cleared instead.
        if (viewModel.urlValidator.isWhitelisted(viewModel.url)) {
            val rawUrl = viewModel.url
            val strippedUrl = StringUtils2.stripPrefix(rawUrl, "http://", rawUrl)
            val displayUrl = StringUtils2.stripSuffix(StringUtils2.stripPrefix(strippedUrl, "https://", strippedUrl), "/")
            viewModel.title.set(displayUrl)

            val url = viewModel.url
            if (url != null && viewModel.ready) {
                // Loading is raised before loadUrl; a null url leaves the flag as it was.
                loading.set(true)
                viewModel.webView?.loadUrl(url)
            }
        } else {
            val errorMsg = viewModel.resources.getString(R.string.error_invalid_url)
            viewModel.postMessageWithDelay(errorMsg)
            loading.set(false)
        }
    }

    override fun onPostBind(binding: WebPageBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.footer, InsetsHandler(this, 23))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModel = viewModel.get()
        val args = arguments
        val defaultUrl = viewModel.homeUrl

        args?.let {
            // Bundle.getString with a default gives homeUrl when "URL" is missing or null; with no
            // arguments at all, url keeps its earlier value.
            viewModel.url = it.getString("URL", defaultUrl)
        }

        viewModel.initialize()

        if (BaseViewModel.hasDeepLinkIntent(args)) {
            // A deep link reads the lower-case "url" key, replacing the value taken from "URL"
            // above; a null or empty result falls back to homeUrl.
            var url = args?.getString("url") ?: defaultUrl
            viewModel.url = url

            if (url.isNullOrEmpty()) {
                viewModel.url = defaultUrl
            }

            BaseViewModel.setAppInitialized(viewModel.context)
            logging.AppLog.debug()
        }

        val backPressedDispatcher = requireActivity().onBackPressedDispatcher
        backPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun releaseBinding() {
        super.releaseBinding()
        viewModel.get()!!
    }
}
