/*
 * Backs a verification screen that validates three inputs, requests a code through one of two use
 * cases and shows errors for a limited time. validateInputs reads the bound fields, stores
 * per-field validity and error text, and derives submitEnabled from them. submit disables the send
 * options and hands a VerificationCallback to the use case of the active flow. That callback
 * re-enables the options or passes failures to handleError, which clears errorMessage again after
 * cooldownMillis.
 */
package app.verification

import android.content.res.Resources
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import app.auth.ForgotPasswordVerifyUseCase
import app.auth.SendCodeParams
import app.auth.SendCodeUseCase
import app.auth.SendSignUpCodeUseCase
import app.auth.SignUpVerifyUseCase
import util.Mappers
import app.ui.base.BaseViewModel
import domain.interactor.auth.NotificationType
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import java.util.concurrent.TimeUnit
import presentation.core.InputValidators
import presentation.core.NavigationProcessor

class ContactViewModel(
    val validator: InputValidators,
    val resources: Resources,
    val navigator: NavigationProcessor,
    val sendVerificationCodeUseCase: SendCodeUseCase,
    val signUpVerifyUseCase: SignUpVerifyUseCase,
    val forgotPasswordVerifyUseCase: ForgotPasswordVerifyUseCase,
    val forgotPasswordUseCase: SendSignUpCodeUseCase,
    val analyticsLogger: EventTracker
) : BaseViewModel() {

    val emailField = ObservableField<String>()
    /**
     * Recomputed only inside validateInputs, so it does not follow later changes to isLoading by
     * itself.
     */
    val submitEnabled = ObservableField<Boolean>(false)
    /**
     * Cleared by submit and set back to true by a successful callback or by handleError.
     */
    val optionsEnabled = ObservableField<Boolean>(true)
    val errorMessage: ObservableField<String> = ObservableField<String>()

    val passwordField = ObservableField<String>()
    val confirmPasswordField = ObservableField<String>()

    val emailErrorVisible = ObservableField<Boolean>(false)
    val passwordErrorVisible = ObservableField<Boolean>(false)
    val confirmPasswordErrorVisible = ObservableField<Boolean>(false)

    val emailError = ObservableField<String>()
    val passwordError = ObservableField<String>()
    val confirmPasswordError = ObservableField<String>()

    var verificationCode: String? = null

    /**
     * Results of the latest validateInputs call; an empty input counts as invalid.
     */
    var emailValid = false
    var passwordValid = false
    var confirmPasswordValid = false

    /**
     * Sent unchanged with the notification type in the forgot-password request.
     */
    var email: String? = null
    var phoneNumber: String? = null

    /** The ways the code can be sent (the verify screen's option buttons), as sign-up answered. */
    val smsOptionVisible = ObservableField<Boolean>(false)
    val emailOptionVisible = ObservableField<Boolean>(false)
    val callOptionVisible = ObservableField<Boolean>(false)

    /**
     * True for signup flow, false for forgot-password flow.
     */
    val useSignUpFlow = androidx.databinding.ObservableBoolean(true)




    /**
     * Sign-up sends only the notification type and uses callback mode 2; forgot-password sends the
     * stored phone number and email and uses mode 0.
     */
    fun submit(type: NotificationType) {
        // Disables the option buttons bound to this field until the callback succeeds or fails.
        optionsEnabled.set(false)

        if (useSignUpFlow.get()) {

            sendVerificationCodeUseCase.execute(
                VerificationCallback(this@ContactViewModel, 2), type
            )
        } else {


            // The phone number and email are sent as they stand, so either may still be null here.
            forgotPasswordUseCase.execute(
                VerificationCallback(this@ContactViewModel, mode = 0),
                SendCodeParams(
                    phoneNumber,
                    email,
                    type
                )
            )


        }
    }

    /**
     * Each input follows one rule: empty means invalid with no message; otherwise a check returns
     * -1 for valid, or a string resource id whose text becomes the error. For example, "123456" in
     * the first field matches the code pattern, so it is valid; confirmPassword "abc" against
     * password "abd" gets the mismatch message and keeps submit disabled.
     */
    fun validateInputs(
        email: String = emailField.get() ?: "",
        password: String = passwordField.get() ?: "",
        confirmPassword: String = confirmPasswordField.get() ?: ""
    ) {

        when {
            email.isEmpty() -> {
                emailValid = false
                // A blank field is not flagged, yet it still blocks submit.
                emailError.set("")
            }
            else -> {

                val res = run {
                    when {
                        email.isEmpty() ->
                            R.string.empty_phone_or_email

                        // The first field is the six-digit code that was sent (both flows send it as the code).
                        InputValidators.SIX_DIGIT_CODE_PATTERN.matches(email) ->
                            -1

                        else ->
                            R.string.incorrect_phone_or_email
                    }
                }

                emailValid = res == -1
                if (emailValid) {
                    emailError.set("")
                } else {
                    emailError.set(resources.getString(res))
                }
            }
        }

        when {
            password.isEmpty() -> {
                passwordValid = false
                passwordError.set("")
            }
            else -> {
                // validatePassword follows the same -1-or-resource-id convention as the code check
                // above.
                val res = InputValidators.validatePassword(password)
                passwordValid = res == -1
                if (passwordValid) {
                    passwordError.set("")
                } else {
                    passwordError.set(resources.getString(res))
                }
            }
        }

        when {
            confirmPassword.isEmpty() -> {
                confirmPasswordValid = false
                confirmPasswordError.set("")
            }
            else -> {
                // Reset first so that only the matching branch below can mark the confirmation
                // valid.
                confirmPasswordValid = false
                val confirmPasswordMessage = when {
                    confirmPassword.isEmpty() -> {
                        resources.getString(
                            R.string.error_empty_password
                        )
                    }
                    confirmPassword != password -> {
                        resources.getString(
                            R.string.passwords_do_not_match
                        )
                    }
                    else -> {
                        confirmPasswordError.set("")
                        confirmPasswordValid = true
                        null
                    }
                }
                // The matching branch returns null, which leaves its cleared error text in place.
                confirmPasswordMessage?.let { confirmPasswordError.set(it) }
            }
        }

        // 🔹 Submit enabled logic
        submitEnabled.set(
            emailValid && passwordValid && confirmPasswordValid && !isLoading.get()
        )
    }

    companion object {
        /**
         * Each call schedules its own clear, so a timer still pending from an earlier error also
         * removes a message shown later.
         */
        @JvmStatic
        fun handleError(viewModel: ContactViewModel, error: Throwable) {
            // Enables the options again, then shows the mapped message until the cooldown clears it.
            viewModel.optionsEnabled.set(true)
            var message = Mappers.errorMessage(error, viewModel.resources)
            viewModel.errorMessage.set(message)
            // Delayed on the cooldown before the error is dropped again
            val observer = LambdaObserver<Boolean>({
                viewModel.errorMessage.set(null)
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            // Emits once after cooldownMillis, then clears the field on the main thread.
            Observable.just(true)
                .delay(viewModel.cooldownMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
            // Adding the observer to disposables lets a pending clear be cancelled along with the
            // view model's other subscriptions.
            viewModel.disposables.add(observer)
        }
    }
}
