/*
 * Routes page navigation and load events for three screens, chosen by type. For the renewal screen
 * (0), every URL is intercepted and turned into a navigation, a result dialog or a call. The shop
 * (1) and generic web (2) screens let the WebView load URLs itself and get a page-loaded callback.
 * For type 2, a script is also injected after each load that restyles the payment page and
 * forwards its success and error events to the app.
 */
package app.webview

import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.bridge.WebViewModel
import app.shop.ShopViewModel
import app.ui.base.BaseViewModel
import logging.AppLog
import navigation.NavigationUtils
import presentation.core.NavAction

/**
 * [type] selects the owner: 0 for [LifelineRenewViewModel], 1 for [ShopViewModel], 2 for [WebViewModel].
 */
class PaymentWebViewClient(val owner: BaseViewModel, val type: Int) : WebViewClient() {

    /**
     * Returns true for type 0, so the WebView never loads the URL itself; on newer platforms, this
     * overload is reached through the default request overload below.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (type == 0) {
            val renewViewModel = owner as LifelineRenewViewModel
            val navigationProcessor = renewViewModel.navigationProcessor
            AppLog.debug()
            when {
                // Branches are checked in order and the first match wins, so a URL containing both
                // nomessage and success= only navigates back to main.
                url.contains("nomessage") -> {
                    renewViewModel.deleteCapturedImages()
                    NavigationUtils.navigate(navigationProcessor, NavAction.RENEW_TO_MAIN)
                }
                url.contains("success=") -> {
                    // Starts from the failure texts and switches only when the URL contains
                    // success=1, so success=0 shows the failure dialog.
                    var statusPair = Pair(R.string.paymentFailTitle, R.string.paymentFailMessage)
                    if (url.contains("success=1")) {
                        statusPair =
                            Pair(R.string.paymentSuccessTitle, R.string.paymentSuccessMessage)
                    }
                    renewViewModel.fragment?.context?.let {
                        renewViewModel.dialogHelper.showMessageDialog(
                            context = it,
                            titleText = statusPair.first,
                            messageText = statusPair.second,
                            cancelable = false,
                            buttonLabel = R.string.messageDialogPrimaryAction,
                            dispatcher = {
                                NavigationUtils.navigate(renewViewModel.navigationProcessor, NavAction.RENEW_TO_MAIN)
                            }
                        )
                    }
                    // Images are deleted right away, while navigation back to main waits for the
                    // dialog button; with no fragment context, there is no dialog and so no
                    // navigation.
                    renewViewModel.deleteCapturedImages()
                }
                url.contains("tel:") -> {
                    NavigationUtils.navigateWithArgs(
                        navigationProcessor,
                        NavAction.ACTION_CALL_NUMBER,
                        NavigationUtils.bundleOf(Pair("PHONE_NUM", url.replace("tel:", "")))
                    )
                }
                else -> {
                    NavigationUtils.navigateWithArgs(
                        navigationProcessor,
                        NavAction.ACTION_OPEN_LINK,
                        NavigationUtils.bundleOf(Pair("URL", url))
                    )
                }
            }
            return true
        } else return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // Types 1 and 2 return false so the WebView loads the request; type 0 falls through to
        // super, which hands the URL string to the overload above.
        if (type == 2) {
            AppLog.debug()
            return false
        } else if (type == 1) {
            AppLog.debug()
            return false
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (type == 2) {
            super.onPageFinished(view, url)
            val webViewModel = owner as WebViewModel
            webViewModel.onPageLoaded()
            AppLog.debug()
            // At SDK level VANILLA_ICE_CREAM and above, this adds a 48px bottom margin to
            // validate_payment; otherwise, an empty string is spliced into the script.
            val height =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) "document.getElementById('validate_payment').style.marginBottom = '48px';" else ""
            // Runs on webViewModel.webView rather than the view argument; the script sets the body
            // margin, relabels and recolors validate_payment, and makes the page's
            // checkout-bequick-success and checkout-bequick-error events call the matching methods
            // of the Android object.
            webViewModel.webView?.loadUrl(
                """javascript:(function f() {
                    document.body.style.margin="8%"; void 0;
                    document.addEventListener('checkout-bequick-success', bequickSuccess);
                    document.addEventListener('checkout-bequick-error', bequickError);
                    function bequickSuccess() {
                        Android.checkoutBequickSuccess();
                    }
                    function bequickError() {
                        Android.checkoutBequickError();
                    }
                    
                    document.getElementById('validate_payment').innerHTML="Save";
                    document.getElementById('validate_payment').style.background='#0172da';
                    $height
                })()"""
            )
        } else if (type == 1) {
            super.onPageFinished(view, url)
            (owner as ShopViewModel).onPageLoaded()
        } else {
            super.onPageFinished(view, url)
        }
    }
}
