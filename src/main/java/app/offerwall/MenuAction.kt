/*
 * Runs one of two menu actions chosen by position, taking everything it needs from the offerwall
 * view model. Position 0 shares the referral code, and any other position starts a rewarded video.
 * Each branch logs the choice to analytics and returns Unit.
 */
package app.offerwall

import app.ui.base.BaseViewModel
import logging.AppLog
import com.ironsource.mediationsdk.IronSource
import navigation.navigateWithMessage
import presentation.core.NavAction

class MenuAction(val viewModel: OfferwallViewModel, val position: Int) : () -> Any {

    override fun invoke(): Any {
        return when (position) {
            0 -> {
                with(viewModel) {
                    val resources = resources

                    // The code is copied, shown in a toast and logged only when it is non-empty;
                    // otherwise only a warning is logged.
                    if (referralCode.isNotEmpty()) {
                        BaseViewModel.copyToClipboard(
                                context,
                                resources.getString(R.string.appwide_title),
                                resources.getString(R.string.content_referral_created, referralCode)
                        )

                        navigator.navigateWithMessage(
                                NavAction.TOAST,
                                resources.getString(R.string.text_referral_created))

                        analytics.logSelectItem("referral")
                    } else
                        AppLog.warn(arrayOf<Any>())
                }

                Unit
            }
            else -> {
                with(viewModel) {
                    // Every position other than 0 ends up here, negative ones included.
                    IronSource.showRewardedVideo("Main_Menu")
                    analytics.logSelectItem("video")
                }

                Unit
            }
        }
    }
}
