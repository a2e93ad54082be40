/*
 * Drives the phone-and-password login screen. The two text-change handlers validate their fields,
 * set error messages, and enable submit only when both fields pass. login() sends the credentials
 * to the sign-in use case with LoginObserver and starts the progress view's idle animation. On
 * success, LoginObserver animates the progress toward 85 and then requests the balance through
 * BalanceObserver. BalanceObserver's callbacks finish the progress view, which leads to
 * onProgressComplete, and that method navigates to the main screen 1.5 s later with the balance or
 * null.
 */
package presentation.ui.authorization.login

import app.analytics.EventTracker
import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import androidx.databinding.ObservableField
import app.auth.SignInUseCase
import app.auth.StringPair
import app.events.ProfileUpdater
import app.payment.GetAutoPayUseCase
import app.ui.base.BaseCallbackViewModel
import androidx.core.os.bundleOf
import com.caltenex.my.R
import domain.model.UserBalance
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.ui.animation.LoginProgressUpdateListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import navigation.navigate
import navigation.navigateWithArgs
import presentation.App
import presentation.core.Event
import presentation.core.EventProcessor
import presentation.core.InputValidators
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.BaseViewModel
import presentation.ui.view.login.LoginProgressView
import util.Mappers

class LoginViewModel @Inject constructor(
    val validator: InputValidators,
    val resources: Resources,
    val navigationProcessor: NavigationProcessor,
    val eventProcessor: EventProcessor,
    val loginUseCase: SignInUseCase,
    val balanceUseCase: GetAutoPayUseCase,
    val analyticsLogger: EventTracker
): BaseViewModel() {

    /**
     * Set only by onPasswordChanged. Both change handlers combine it with phoneValid, so
     * submitEnabled always reflects the latest value of each field.
     */
    var passwordFilled = false
    /**
     * Assigned from outside. While it is null, login still runs, but there is no animation, no
     * LOGIN_ERROR event, and onProgressComplete is never called, so no navigation to the main
     * screen happens.
     */
    var progressView: LoginProgressView? = null
    var loginSucceeded = false
    var balanceLoaded = false
    var userBalance: UserBalance? = null

    var phoneValid = false
    val password = ObservableField<String>()
    val username = ObservableField<String>()
    val loginError = ObservableField<String>()
    /**
     * Cleared by login() and set back to true by both BalanceObserver callbacks. After a sign-in
     * error it stays false until a field changes.
     */
    var submitEnabled = ObservableField<Boolean>(false)
    val phoneError = ObservableField<String>()
    val passwordError = ObservableField<String>()

    fun navigateToSignUp() {
        // Uses the same action as onSignUpClicked but explicitly passes SIGN_UP_MODE as false.
        navigationProcessor
                .navigateWithArgs(
                    NavAction.LOGIN_TO_SIGNUP_INITIAL,
                    bundleOf(Pair("SIGN_UP_MODE", false))
                )
    }

    fun login() {
        submitEnabled.set(false)
        App.analytics.m()
        // Null fields are sent as empty strings instead of stopping the request.
        loginUseCase.execute(LoginObserver(), StringPair(
            username.get() ?: "",
            password.get() ?: ""
        ))

        progressView?.apply {
            state = LoginProgressView.ProgressState.PROGRESS
            updateLayoutMetrics()
            idleAnimator.start()
        }
        ProfileUpdater.update(eventProcessor, Event.LOGIN_REQUEST)
    }

    fun onDoneClicked() {
        // The 150 ms delay runs on the io scheduler, then login() runs on the main thread, where
        // it updates observable fields and the progress view.
        if (submitEnabled.get() == true) {
            Observable.just(true)
                .delay(150L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    login()
                }, {
                    Logger.logError(it)
                })
        }
    }

    fun onPhoneChanged(sequence: CharSequence) {
        phoneValid = InputValidators.PHONE_PATTERN.matches(sequence)

        // Emptiness is checked before validity, so an empty field always gets the enter-phone
        // message whatever the pattern returns.
        when {
            sequence.isEmpty() -> {
                phoneError.set(resources.getString(R.string.error_enter_phone_number))
            }
            phoneValid -> {
                phoneError.set("")
            }
            else -> {
                phoneError.set(resources.getString(R.string.error_enter_valid_phone))
            }
        }
        // For example, a valid phone with an empty password gives false.
        submitEnabled.set((phoneValid && passwordFilled))
    }

    fun onPasswordChanged(sequence: CharSequence) {
        // Any non-empty text counts as filled, spaces included; no length rule applies.
        passwordFilled = sequence.isNotEmpty()
        when {
            passwordFilled -> {
                passwordError.set("")
            }
            else -> {
                passwordError.set(resources.getString(R.string.error_enter_password))
            }
        }
        submitEnabled.set((phoneValid && passwordFilled))
    }

    fun onSignUpClicked() {
        navigationProcessor.navigate(NavAction.LOGIN_TO_SIGNUP_INITIAL)
    }

    fun onProgressComplete(userBalance: UserBalance?) {
        ProfileUpdater.update(eventProcessor, Event.LOGIN_SUCCESS)

        val bundle = bundleOf(
            Pair("USER_BALANCE", userBalance))

        // The 1.5 s delay uses RxJava's default computation scheduler for delay. The balance
        // fields are stored only when the delay ends, just before navigation.
        Observable.just(true)
            .delay(1500L, TimeUnit.MILLISECONDS)
            .subscribe({
                balanceLoaded = true
                this.userBalance = userBalance

                navigationProcessor.navigateWithArgs(NavAction.LOGIN_TO_MAIN, bundle)
            }, { Logger.logError(it) })
    }

    inner class LoginObserver: BaseCallbackViewModel() {
        /**
         * The message shows at once, but LOGIN_ERROR waits until the progress view finishes. When
         * progressView is null, no LOGIN_ERROR is sent. After idleDelayMs (800 ms) the password and the
         * message are cleared.
         */
        override fun onError(error: Throwable) {
            loginSucceeded = false
            submitEnabled.set(false)
            loginError.set(Mappers.errorMessage(error, resources))

            progressView?.apply {
                // The callback is registered before abortIfIdle, so it is in place for when the
                // view cancels.
                onCancelCallback = {
                    ProfileUpdater.update(eventProcessor, Event.LOGIN_ERROR)

                    Observable.just(true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .delay(idleDelayMs, TimeUnit.MILLISECONDS)
                        .subscribe({
                            password.set("")
                            loginError.set("")
                        })
                        .also {
                            // The subscription is kept in compositeDisposable so it is disposed
                            // along with the other subscriptions held there.
                            compositeDisposable.add(it)
                        }
                }
                isAnimating = true
                abortIfIdle()
            }
        }

        override fun onNext(result: Any) {
            loginSucceeded = true

            analyticsLogger.firebase.logEvent("login", Bundle())
            // Both Error and Exception from tracking are logged and not rethrown, so the progress
            // animation and the balance request below still run.
            try {
                App.analytics.track("login")
            } catch (e: Error) {
                Logger.logError(e, "App.analytics.track ERROR")
            } catch (e: Exception) {
                Logger.logError(e, "App.analytics.track Exception")
            }

            // The view label lets this@view refer to the progress view inside the animator's
            // apply, where this is the animator.
            progressView?.apply view@{
                idleAnimator.cancel()

                // Animates from the current progress to 85 over fullSweepMs with deceleration, and
                // keeps the animator in pulseAnimator.
                ValueAnimator.ofFloat(progress, 85.0f).apply {
                    duration = fullSweepMs
                    interpolator = DecelerateInterpolator()
                    addUpdateListener(LoginProgressUpdateListener(this@view, 1))
                    start()
                    pulseAnimator = this
                }
            }

            // The balance is requested only after sign-in has succeeded.
            balanceUseCase.execute(BalanceObserver())
        }
    }

    inner class BalanceObserver: BaseCallbackViewModel() {
        /**
         * A balance failure still completes the login and navigates, passing a null balance.
         */
        override fun onError(error: Throwable) {
            submitEnabled.set(true)
            progressView?.apply {
                startCompletion { onProgressComplete(null) }
            }
        }

        override fun onNext(result: Any) {
            submitEnabled.set(true)

            progressView?.apply {
                // A result that is not a UserBalance becomes null through as?, the same as a
                // failed request.
                startCompletion { onProgressComplete(result as? UserBalance) }
            }
        }
    }
}
