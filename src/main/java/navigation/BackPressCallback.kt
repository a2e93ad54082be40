package navigation

import androidx.activity.OnBackPressedCallback
import presentation.ui.webview.WebViewFragment

/**
 * Back press on the web page screen: the page goes back in its own history while it can; on its
 * first page this callback steps aside and the back press goes on to the activity.
 */
class BackPressCallback(val fragment: WebViewFragment) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val webView = fragment.viewModel.get().webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            isEnabled = false
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
