/*
 * One provider class serves three view-model builders. Each public constructor fixes the kind and
 * stores its eight providers in argument order. get then calls get on each provider and casts the
 * value to the view-model parameter at the same position. Because the casts depend only on
 * position, reordering a constructor's arguments makes get throw ClassCastException at runtime
 * rather than fail to compile.
 */
package app.presentation

import android.content.Context
import android.content.res.Resources
import app.analytics.EventTracker
import app.auth.ForgotPasswordVerifyUseCase
import app.auth.SendCodeUseCase
import app.auth.SendSignUpCodeUseCase
import app.auth.SignUpVerifyUseCase
import app.cardtype.CreditCardScreen
import app.factory.ProviderFactory
import app.offerwall.OfferwallViewModel
import app.payment.GetLocalizedContentUseCase
import app.payment.LoadAccountUseCase
import app.ui.dialog.DialogHelper
import app.ui.promo.PromoViewModelFactory
import app.verification.ContactViewModel
import io.reactivex.processors.FlowableProcessor
import javax.inject.Provider
import presentation.core.FormStrings
import presentation.core.InputValidators
import presentation.core.NavigationProcessor
import storage.AppStorage

/**
 * Builds one of three screens' view models from eight providers (in the view model's argument
 * order): the sign-up code check (kind 0), the rewards offer wall (1) or the number-transfer
 * status (2). The constructor that is called picks the kind.
 */
class ConfigHolderPresentation private constructor(val kind: Int, vararg val providers: Provider<*>) : Provider<Any> {

    /**
     * Kind 0 builds the contact view model. The four PromoViewModelFactory arguments must supply
     * the send-code and verify use cases that get casts at positions 3 to 6.
     */
    constructor(
        validator: Provider<*>, resources: Provider<*>, navigator: Provider<*>, sendCode: PromoViewModelFactory,
        signUpVerify: PromoViewModelFactory, forgotPasswordVerify: PromoViewModelFactory,
        sendSignUpCode: PromoViewModelFactory, analytics: Provider<*>
    ) : this(0, validator, resources, navigator, sendCode, signUpVerify, forgotPasswordVerify, sendSignUpCode, analytics)

    /**
     * Kind 1 builds the offer wall. userProfile, at position 4, must supply a
     * GetLocalizedContentUseCase.
     */
    constructor(
        context: Provider<*>, resources: Provider<*>, storage: Provider<*>, navigator: Provider<*>,
        userProfile: ProviderFactory, analytics: Provider<*>, dialogs: Provider<*>, events: Provider<*>
    ) : this(1, context, resources, storage, navigator, userProfile, analytics, dialogs, events)

    /**
     * Kind 2 builds the port-in view model. portInCancel, at position 7, must supply a
     * LoadAccountUseCase.
     */
    constructor(
        resources: Provider<*>, analytics: Provider<*>, dialogs: Provider<*>, formStrings: Provider<*>,
        events: Provider<*>, userProfile: ProviderFactory, navigator: Provider<*>, portInCancel: ProviderFactory
    ) : this(2, resources, analytics, dialogs, formStrings, events, userProfile, navigator, portInCancel)

    /**
     * Calls provider i on every use, so nothing is cached between two get calls. An index of 8 or
     * more throws ArrayIndexOutOfBoundsException.
     */
    private fun arg(i: Int): Any? = providers[i].get()

    /**
     * Any kind other than 0 or 1 falls through to the port-in branch. The private constructor is
     * reached only with 0, 1 or 2.
     */
    override fun get(): Any = when (kind) {
        0 -> ContactViewModel(
            arg(0) as InputValidators, arg(1) as Resources, arg(2) as NavigationProcessor, arg(3) as SendCodeUseCase,
            arg(4) as SignUpVerifyUseCase, arg(5) as ForgotPasswordVerifyUseCase, arg(6) as SendSignUpCodeUseCase,
            arg(7) as EventTracker
        )
        1 -> OfferwallViewModel(
            arg(0) as Context, arg(1) as Resources, arg(2) as AppStorage, arg(3) as NavigationProcessor,
            arg(4) as GetLocalizedContentUseCase, arg(5) as EventTracker, arg(6) as DialogHelper,
            arg(7) as FlowableProcessor<*>
        )
        else -> portin.ui.PortInViewModel(
            arg(0) as Resources, arg(1) as EventTracker, arg(2) as DialogHelper, arg(3) as FormStrings,
            arg(4) as CreditCardScreen, arg(5) as GetLocalizedContentUseCase, arg(6) as NavigationProcessor,
            arg(7) as LoadAccountUseCase
        )
    }
}
