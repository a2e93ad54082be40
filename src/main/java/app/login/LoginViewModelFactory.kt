/*
 * Each get call asks every provider once, casts each value to the matching constructor parameter's
 * type and builds a new LoginViewModel from them.
 */
package app.login

import android.content.res.Resources
import app.analytics.EventTracker
import app.auth.SignInUseCase
import app.payment.GetAutoPayUseCase
import javax.inject.Provider
import presentation.core.EventProcessor
import presentation.core.InputValidators
import presentation.core.NavigationProcessor

/** Builds the sign-in screen's view model from its providers, in the view model's argument order. */
class LoginViewModelFactory(
    val validator: Provider<*>,
    val resources: Provider<*>,
    val navigator: Provider<*>,
    val events: Provider<*>,
    val loginUseCase: Provider<*>,
    val balanceUseCase: Provider<*>,
    val analytics: Provider<*>
) : Provider<Any> {
    /**
     * The casts are unchecked until here: a provider yielding another type, or null, makes get
     * throw instead of building the view model.
     */
    override fun get(): Any = LoginViewModel(
        validator.get() as InputValidators, resources.get() as Resources, navigator.get() as NavigationProcessor,
        events.get() as EventProcessor, loginUseCase.get() as SignInUseCase, balanceUseCase.get() as GetAutoPayUseCase,
        analytics.get() as EventTracker
    )
}
