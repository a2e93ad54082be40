package redeem

import android.content.res.Resources
import app.analytics.EventTracker
import app.checkout.CheckoutViewModel
import javax.inject.Provider
import presentation.core.NavigationProcessor

/** Builds the gift-code (redeem top-up) screen's view model from its providers. */
class RedeemDependencies(
    val resources: Provider<*>,
    val analytics: Provider<*>,
    val navigator: Provider<*>,
    val kind: Int
) : Provider<Any> {
    override fun get(): Any = CheckoutViewModel(
        resources.get() as Resources, analytics.get() as EventTracker, navigator.get() as NavigationProcessor
    )
}
