/*
 * Supplies a view model on each get call by reading its six providers in order and passing their
 * values as constructor arguments. The private constructor keeps kind and the providers in a
 * vararg array; the two public ones fix the order, so slot i feeds argument i. Kind 0 picks the
 * payment card model, any other kind the port-in model.
 */
package app.di.viewmodel

import android.content.res.Resources
import app.analytics.EventTracker
import app.factory.ProviderFactory
import app.payment.GetLocalizedContentUseCase
import app.payment.PortInWithPinUseCase
import app.payment.UpdateProfileUseCase
import app.portin.PortInViewModel
import app.ui.dialog.DialogHelper
import javax.inject.Provider
import presentation.core.FormStrings
import presentation.core.NavigationProcessor
import presentation.payment2.PaymentCardViewModel

/**
 * Builds the autopay screen's view model (six providers) or the number-transfer confirmation's
 * (six providers and its kind), in the view model's argument order.
 */
class ScreenViewModelFactory private constructor(val kind: Int, vararg val providers: Provider<*>) : Provider<Any> {

    /**
     * Kind is fixed at 0 here, so get builds the payment card model.
     */
    constructor(
        resources: Provider<*>, analytics: Provider<*>, navigator: Provider<*>, userProfile: ProviderFactory,
        updateProfile: ProviderFactory, dialogs: Provider<*>
    ) : this(0, resources, analytics, navigator, userProfile, updateProfile, dialogs)

    constructor(
        resources: Provider<*>, analytics: Provider<*>, dialogs: Provider<*>, formStrings: Provider<*>,
        navigator: Provider<*>, portInCreate: ProviderFactory, kind: Int
    ) : this(kind, resources, analytics, dialogs, formStrings, navigator, portInCreate)

    /**
     * Calls the provider anew on every use, so no value is cached here.
     */
    private fun arg(i: Int): Any? = providers[i].get()

    override fun get(): Any = when (kind) {
        0 -> PaymentCardViewModel(
            arg(0) as Resources, arg(1) as EventTracker, arg(2) as NavigationProcessor,
            arg(3) as GetLocalizedContentUseCase, arg(4) as UpdateProfileUseCase, arg(5) as DialogHelper
        )
        else -> PortInViewModel(
            arg(0) as Resources, arg(1) as EventTracker, arg(2) as DialogHelper, arg(3) as FormStrings,
            arg(4) as NavigationProcessor, arg(5) as PortInWithPinUseCase
        )
    }
}
