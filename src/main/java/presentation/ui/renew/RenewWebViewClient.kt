/*
 * Intercepts each URL the renewal WebView tries to load and maps it to an app action. Markers are
 * checked in order: "nomessage" returns to main, "success=" shows a result dialog, "tel:" routes
 * to a call action, and anything else opens as an external link.
 */
package presentation.ui.renew

import android.webkit.WebView
import android.webkit.WebViewClient
import com.caltenex.my.R
import logging.Logger
import presentation.core.NavAction
import renew.RenewViewModel
import utils.BundleUtils

class RenewWebViewClient(private val viewModel: RenewViewModel) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Logger.debug("shouldOverrideUrlLoading: $url")

        if (url.contains("nomessage")) {
            viewModel.onFinished()
            BundleUtils.navigate(viewModel.navigationProcessor, NavAction.RENEW_TO_MAIN)
        } else if (url.contains("success=")) {
            // The test is a substring match: a URL containing success=1 gets the success texts,
            // while success=0 or any other value gets the error texts.
            val messageResIds = when {
                url.contains("success=1") -> {
                    Pair(R.string.dialog_success, R.string.dialog_oep_success_msg)
                }
                else -> Pair(R.string.dialog_error, R.string.dialog_oep_error_msg)
            }

            // Without a fragment context no dialog appears, but onFinished below still runs.
            viewModel.fragment?.context?.let { context ->
                viewModel.dialogHelper.showLinkMessageDialog(
                    context,
                    messageResIds.first,
                    messageResIds.second,
                    false,
                    R.string.dialog_continue,
                    positiveCallback = {
                        BundleUtils.navigate(
                            viewModel.navigationProcessor,
                            NavAction.RENEW_TO_MAIN
                        )
                    }
                )
            }

            viewModel.onFinished()
        } else if (url.contains("tel:")) {
            // For "tel:5551234" the argument becomes "5551234".
            val phoneNumber = url.replace("tel:", "")
            val args = BundleUtils.toBundle("PHONE_NUM" to phoneNumber)

            BundleUtils.navigateWithArgs(
                viewModel.navigationProcessor,
                NavAction.ACTION_CALL_NUMBER,
                args
            )
        } else {
            val args = BundleUtils.toBundle("URL" to url)

            BundleUtils.navigateWithArgs(
                viewModel.navigationProcessor,
                NavAction.ACTION_OPEN_LINK,
                args
            )
        }

        // Returning true for every URL means the WebView never loads any page itself.
        return true
    }
}
