package payments

import android.content.res.Resources
import app.analytics.EventTracker
import app.bridge.WebViewModel
import app.factory.ProviderFactory
import app.payment.CreatePaymentTokenUseCase
import app.store.StoreSearchViewModel
import app.ui.dialog.DialogHelper
import app.usecase.StoreUseCase
import io.reactivex.processors.FlowableProcessor
import javax.inject.Provider
import presentation.core.Event
import presentation.core.NavigationProcessor

/**
 * Builds a payment screen's view model from five providers: pay in cash (the store search, its
 * use case third) or the credit card form (its payment-token use case fifth). The constructor
 * that is called picks which.
 */
class PaymentDependencies private constructor(val kind: Int, vararg val providers: Provider<*>) : Provider<Any> {

    constructor(resources: Provider<*>, analytics: Provider<*>, stores: ProviderFactory, navigator: Provider<*>, dialogs: Provider<*>) :
        this(0, resources, analytics, stores, navigator, dialogs)

    constructor(resources: Provider<*>, analytics: Provider<*>, navigator: Provider<*>, events: Provider<*>, paymentToken: ProviderFactory) :
        this(1, resources, analytics, navigator, events, paymentToken)

    private fun arg(i: Int): Any? = providers[i].get()

    override fun get(): Any = when (kind) {
        0 -> StoreSearchViewModel(
            arg(0) as Resources, arg(1) as EventTracker, arg(2) as StoreUseCase, arg(3) as NavigationProcessor,
            arg(4) as DialogHelper
        )
        // The web form's view model takes no analytics: its fragment tracks the screen itself.
        else -> WebViewModel(
            arg(0) as Resources, arg(2) as NavigationProcessor, arg(3) as FlowableProcessor<Event>,
            arg(4) as CreatePaymentTokenUseCase
        )
    }
}
