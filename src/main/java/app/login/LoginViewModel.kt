/*
 * Holds the login screen's bound fields and runs sign-in. login() disables the button, sends the
 * email and password to the sign-in use case with a LoginCallback in mode 1, and starts the
 * progress view's idle animation. That callback then requests the balance, and a balance result
 * leads to onLoginSuccess, which posts LOGIN_SUCCESS and navigates to the main screen after 1.5
 * seconds. signingIn, loginEnabled, errorMessage and progressView are shared with LoginCallback,
 * which updates them as each result arrives.
 */
package app.login

import android.content.res.Resources
import app.analytics.EventTracker
import app.auth.SignInUseCase
import app.auth.StringPair
import binding.BindingAdapters
import app.ui.base.BaseViewModel
import app.events.ProfileUpdater
import domain.model.UserBalance
import io.reactivex.internal.observers.LambdaObserver
import navigation.NavigationUtils
import app.payment.GetAutoPayUseCase
import presentation.core.Event
import presentation.core.InputValidators
import presentation.core.EventProcessor
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.view.login.LoginProgressView
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import java.util.concurrent.TimeUnit

class LoginViewModel(
    val validator: InputValidators,
    val resources: Resources,
    val navigator: NavigationProcessor,
    val events: EventProcessor,
    val loginUseCase: SignInUseCase,
    val balanceUseCase: GetAutoPayUseCase,
    val analyticsLogger: EventTracker,

    ) : BaseViewModel() {

    /**
     * LoginCallback sets this true after a successful sign-in and false after a failed one;
     * onSignInClick reads it to choose between posting an error and navigating.
     */
    var signingIn = false

    val passwordField = androidx.databinding.ObservableField<String>()
    val emailField = androidx.databinding.ObservableField<String>()
    val errorMessage = androidx.databinding.ObservableField<String>()
    val loginEnabled = androidx.databinding.ObservableField<Boolean>(false)
    val successMessage = androidx.databinding.ObservableField<String>()
    val balanceField = androidx.databinding.ObservableField<UserBalance>()

    var retrying = false

    var balance: UserBalance? = null;


    var emailValid = false
    var passwordValid = false

    /**
     * May be null; each use here is null-safe, so sign-in still runs without a progress view.
     */
    var progressView: LoginProgressView? = null

    fun login() {

        // LoginCallback sets this true again when the balance request ends, and leaves it false
        // after a failed sign-in.
        loginEnabled.set(false)
        BindingAdapters.segmentClient().flush()

        // Null fields are sent as empty strings; the request is started before the progress view
        // is put into its progress state.
        loginUseCase.execute(
            LoginCallback(
                this,
                1
            ), StringPair(
                emailField.get().orEmpty(),
                passwordField.get().orEmpty()
            )
        )
        // The view is switched to PROGRESS and its layout recomputed before the idle animator
        // starts; LoginCallback cancels that animator once sign-in succeeds.
        if (progressView != null) {
            progressView?.state =
                LoginProgressView.ProgressState.PROGRESS
            progressView?.updateLayoutMetrics()

            progressView?.idleAnimator?.start()
        }
        ProfileUpdater.update(events, Event.LOGIN_REQUEST)

    }


    fun onSignInClick() {

        analyticsLogger.trackScreen("Sign In")

        // Before a successful sign-in this posts LOGIN_ERROR; after it, the user is navigated on
        // with a null balance.
        if (!signingIn) {
            ProfileUpdater.update(events, Event.LOGIN_ERROR)
        } else {
            onLoginSuccess(null)
        }

    }

    fun onLoginSuccess(balance: UserBalance?) {

        ProfileUpdater.update(events, Event.LOGIN_SUCCESS)

        val bundle = NavigationUtils.bundleOf(
            Pair("USER_BALANCE", balance)
        )

        // Navigation fires once after 1500 ms; an error from the delayed emission goes to the
        // empty handler and is dropped.
        Observable.just(true)
            .delay(1500L, TimeUnit.MILLISECONDS)
            .subscribe(LambdaObserver<Boolean>({
                NavigationUtils.navigate(navigator, NavAction.LOGIN_TO_MAIN, bundle)
            }, {
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()))


    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
