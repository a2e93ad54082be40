/*
 * Holds the sign-up and reset form state bound to the UI: phone, email and password fields, their
 * error texts and the submit flags. validateInputs fills the error texts from phoneValid and
 * emailValid, updateSubmitState derives submitState from validity, terms and mode, and
 * handleError, called by SignUpResultObserver on failure, either offers a user-not-found dialog or
 * shows the mapped message and re-enables submit after cooldownMillis. These methods read
 * phoneValid, emailValid and formValid but never set them, so those flags must be current before
 * they run.
 */
package app.signup

import android.content.Context
import android.content.res.Resources
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.R
import app.analytics.EventTracker
import app.auth.SendSignUpCodeUseCase
import app.auth.SignUpUseCase
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import domain.model.exception.common.BeQuickUserNotFoundException
import app.preconditions.Preconditions
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.subscribers.LambdaSubscriber
import util.Mappers
import presentation.core.InputValidators
import presentation.core.NavigationProcessor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.processors.FlowableProcessor
import java.util.concurrent.TimeUnit

class SignUpViewModel(
    @JvmField val validator: InputValidators,
    val resources: Resources,
    val navigator: NavigationProcessor,
    val errorEvents: FlowableProcessor<*>,
    val dialogHelper: DialogHelper,
    val signUpUseCase: SignUpUseCase,
    val forgotPasswordUseCase: SendSignUpCodeUseCase,
    val eventObserver: FlowableProcessor<*>,
    val analyticsLogger: EventTracker,

    ) : BaseViewModel() {

    /**
     * Read only by handleError to show the not-found dialog; while it is null, that error shows no
     * dialog.
     */
    var context: Context? = null;

    var subscriber: LambdaSubscriber<*>? = null

    val phoneField = ObservableField<String?>()
    var phoneValid = false
    val emailField = ObservableField<String>()
    val emailError = ObservableField<String>()
    var emailValid = false
    var formValid = false
    val phoneError = ObservableField<String>()
    val loading = ObservableBoolean(true)
    val submitState = ObservableField<Boolean>(false)
    val submitEnabled = ObservableBoolean(true)
    val errorMessage = ObservableField<String?>()
    val termsAccepted = ObservableBoolean(false)
    val showPhoneError = ObservableBoolean(true)
    val showEmailError = ObservableBoolean(true)
    val showPasswordError = ObservableBoolean(true)
    val passwordField = ObservableField<String>()
    val passwordError = ObservableField<String>()
    val retryListener = RetryCallback(this, 1)
    // Set by SignupInitialFragment from its SIGN_UP_MODE argument; a missing key means sign-up.
    val signUpMode = ObservableBoolean(true)
    val signUpTitleVisible = ObservableBoolean(true)
    val forgotPasswordMode = ObservableBoolean(false)


    /**
     * While submit is enabled, submitState needs a valid phone or a valid form, plus accepted
     * terms in sign-up mode (the reset form shows no terms). For example, formValid true with
     * terms unaccepted gives false in sign-up mode. While submit is disabled, submitState is
     * forced true.
     */
    fun updateSubmitState() {
        if (submitEnabled.get()) {
            submitState.set((phoneValid || formValid) && (termsAccepted.get() || !signUpMode.get()))
        } else {
            submitState.set(true)
        }
    }

    fun validateInputs() {
        val phone = phoneField.get()
        val email = emailField.get()

        // Both errors are cleared first, so a field the branches below skip ends with an empty
        // error.
        emailError.set("")
        phoneError.set("")

        // With both fields empty only the phone gets its required prompt, and the email error
        // stays empty.
        if (phone.isNullOrEmpty() && email.isNullOrEmpty()) {
            updatePhoneError()
            return
        }

        when {
            // Only the email is filled, so only it is checked; for example a filled email with
            // emailValid false gets invalid_email and no phone error.
            !email.isNullOrEmpty() && phone.isNullOrEmpty() -> {
                updateEmailError()
            }
            email.isNullOrEmpty() && !phone.isNullOrEmpty() -> {
                updatePhoneError()
            }
            else -> {
                // Both fields are filled, so each is checked against its own validity flag.
                updatePhoneError()
                updateEmailError()
            }
        }
    }

    fun updateEmailError() {
        val email = emailField.get()
        val resources = resources

        // An empty email gets the email prompt; a filled one gets invalid_email unless emailValid
        // is true, which clears the error.
        if (!email.isNullOrEmpty()) {
            if (emailValid) {
                emailError.set("")
            } else {
                emailError.set(resources.getString(R.string.invalid_email))
            }
        } else {
            emailError.set(resources.getString(R.string.email_prompt))
        }
    }


    fun updatePhoneError() {
        val phone = phoneField.get()
        val resources = resources

        // An empty phone gets required_phone; a filled one gets invalid_phone unless phoneValid is
        // true, which clears the error.
        if (!phone.isNullOrEmpty()) {
            if (phoneValid) {
                phoneError.set("")
            } else {
                phoneError.set(resources.getString(R.string.invalid_phone))
            }
        } else {
            phoneError.set(resources.getString(R.string.required_phone))
        }
    }

    companion object {
        // A user-not-found error offers a dialog; any other error is shown and re-enables submit after a delay.
        fun handleError(viewModel: SignUpViewModel, e: Throwable) {
            val resources = viewModel.resources
            // Only a CompositeException is searched for BeQuickUserNotFoundException; any other
            // throwable, including that exception on its own, takes the generic branch.
            val composite = e as? io.reactivex.exceptions.CompositeException
            val exception =
                composite?.exceptions?.filterIsInstance<BeQuickUserNotFoundException>()?.firstOrNull()

            if (exception != null) {
                viewModel.context?.let { context ->
                    // "Create account" gives the form back to the user; "Sign in" only closes.
                    viewModel.dialogHelper.showTextDialog(
                        context,
                        "",
                        resources.getString(R.string.sign_up_not_found_dialog),
                        true,
                        R.string.create_account,
                        R.string.title_sign_in,
                    ) {
                        viewModel.submitEnabled.set(true)
                        viewModel.updateSubmitState()
                    }
                }
            } else {
                // The mapped message is shown at once, while submitEnabled keeps its value until
                // the delay below ends.
                viewModel.errorMessage.set(Mappers.errorMessage(e, resources))

                // After cooldownMillis this runs on the main thread and sets submitEnabled true;
                // submitState changes only at the next updateSubmitState call.
                val observer = LambdaObserver<Boolean>({
                    viewModel.submitEnabled.set(true)
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                Observable.just(true)
                    .delay(viewModel.cooldownMillis, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)


                // Kept in disposables, so the pending re-enable is tied to that container's
                // disposal.
                viewModel.disposables.add(observer)
            }
        }
    }
}
