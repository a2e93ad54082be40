package presentation.ui.authorization.login

import analytics.AnalyticsLogger
import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import androidx.databinding.ObservableField
import auth.LoginParams
import auth.LoginUseCase
import balance.BalanceUseCase
import com.caltenex.my.R
import domain.model.UserBalance
import events.send
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import listeners.ProgressUpdateListener
import logging.logError
import logging.reportError
import mainthread.MainThreadSchedulers
import navigation.bundleDataOf
import navigation.navigate
import navigation.navigateWithArgs
import observers.DeviceObserver
import presentation.App
import presentation.core.Event
import presentation.core.EventProcessor
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.BaseViewModel
import reactive.RxStream
import responses.LoginResponse
import schedulers.BackgroundSchedulers
import validation.PhoneValidator
import views.messageFor

/**
 * Validates the login form, runs the login request and then the balance fetch, and drives the
 * progress view between them.
 */
class LoginViewModel @Inject constructor(
    val validator: PhoneValidator,
    val resources: Resources,
    val navigationProcessor: NavigationProcessor,
    val eventProcessor: EventProcessor,
    val loginUseCase: LoginUseCase,
    val balanceUseCase: BalanceUseCase,
    val analyticsLogger: AnalyticsLogger
): BaseViewModel() {

    var passwordFilled = false
    var progressView: LoginProgressView? = null
    var loginSucceeded = false
    var balanceLoaded = false
    var userBalance: UserBalance? = null

    var phoneValid = false
    val password = ObservableField<String>()
    val username = ObservableField<String>()
    val loginError = ObservableField<String>()
    /**
     * True only while the phone is valid and the password is non-empty. It is cleared when a
     * request starts and set again after the balance result.
     */
    var submitEnabled = ObservableField<Boolean>(false)
    val phoneError = ObservableField<String>()
    val passwordError = ObservableField<String>()

    fun navigateToSignUp() {
        navigationProcessor
                .navigateWithArgs(
                    NavAction.LOGIN_TO_SIGNUP_INITIAL,
                    bundleDataOf(Pair("SIGN_UP_MODE", false))
                )
    }

    /**
     * Submit is disabled first so another tap cannot start a second request. Null fields are sent
     * as empty strings.
     */
    fun login() {
        submitEnabled.set(false)
        App.analytics.m()
        loginUseCase.execute(LoginObserver(), LoginParams(
            username.get() ?: "",
            password.get() ?: ""
        ))

        progressView?.apply {
            state = LoginProgressView.ProgressState.PROGRESS
            layoutGeometry()
            idleAnimator?.start()
        }
        send(eventProcessor, Event.LOGIN_REQUEST)
    }

    fun onDoneClicked() {
        if (submitEnabled.get() == true) {
            // Waits 150 ms on the io scheduler, then calls login() on the main thread.
            RxStream.just(true)
                .delay(150L, TimeUnit.MILLISECONDS)
                .subscribeOn(BackgroundSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe({
                    login()
                }, {
                    reportError(it)
                })
        }
    }

    fun onPhoneChanged(sequence: CharSequence) {
        phoneValid = PhoneValidator.isValidPhone(sequence)

        when {
            // Empty input gets the "enter phone" message rather than the "invalid" one, and a
            // valid number clears the error to "".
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
        submitEnabled.set((phoneValid && passwordFilled))
    }

    fun onPasswordChanged(sequence: CharSequence) {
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

    /**
     * LOGIN_SUCCESS is sent at once. balanceLoaded and userBalance are set only after 1500 ms,
     * together with the navigation.
     */
    fun onProgressComplete(userBalance: UserBalance?) {
        send(eventProcessor, Event.LOGIN_SUCCESS)

        val bundle = bundleDataOf(
            Pair("USER_BALANCE", userBalance))

        RxStream.just(true)
            .delay(1500L, TimeUnit.MILLISECONDS)
            .subscribe({
                balanceLoaded = true
                this.userBalance = userBalance

                navigationProcessor.navigateWithArgs(NavAction.LOGIN_TO_MAIN, bundle)
            }, { reportError(it) })
    }

    inner class LoginObserver: DeviceObserver<LoginResponse>() {
        /**
         * The message shows at once, but LOGIN_ERROR waits until the progress view finishes. When
         * progressView is null, no LOGIN_ERROR is sent. After timeoutMillis the password and the
         * message are cleared.
         */
        override fun onError(error: Throwable) {
            loginSucceeded = false
            submitEnabled.set(false)
            loginError.set(messageFor(error, resources))

            progressView?.apply {
                finishedCallback = {
                    send(eventProcessor, Event.LOGIN_ERROR)

                    RxStream.just(true)
                        .subscribeOn(BackgroundSchedulers.io)
                        .observeOn(MainThreadSchedulers.mainThread())
                        .delay(timeoutMillis, TimeUnit.MILLISECONDS)
                        .subscribe({
                            password.set("")
                            loginError.set("")
                        })
                        .also {
                            compositeDisposable.add(it)
                        }
                }
                finishPending = true
                finishIfReady()
            }
        }

        override fun onNext(result: LoginResponse) {
            loginSucceeded = true

            analyticsLogger.tracker.logEvent("login", Bundle())
            // Both Error and Exception are caught so a tracking failure cannot stop the login
            // flow.
            try {
                App.analytics.track("login")
            } catch (e: Error) {
                logError(e, "App.analytics.track ERROR")
            } catch (e: Exception) {
                logError(e, "App.analytics.track Exception")
            }

            progressView?.apply view@{
                idleAnimator?.cancel()

                // Eases progress from its current value to 85 over timeoutDuration. It is kept as
                // pulseAnimator so onUnbind can cancel it.
                ValueAnimator.ofFloat(progress, 85.0f).apply {
                    duration = timeoutDuration
                    interpolator = DecelerateInterpolator()
                    addUpdateListener(ProgressUpdateListener(this@view))
                    start()
                    pulseAnimator = this
                }
            }

            balanceUseCase.execute(BalanceObserver())
        }
    }

    /**
     * Both outcomes re-enable submit and complete the progress. On error, navigation still goes
     * ahead with a null balance.
     */
    inner class BalanceObserver: DeviceObserver<UserBalance>() {
        override fun onError(error: Throwable) {
            submitEnabled.set(true)
            progressView?.apply {
                complete { onProgressComplete(null) }
            }
        }

        override fun onNext(result: UserBalance) {
            submitEnabled.set(true)

            progressView?.apply {
                complete { onProgressComplete(result) }
            }
        }
    }
}
