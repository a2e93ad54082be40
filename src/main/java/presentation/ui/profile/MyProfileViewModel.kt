/*
 * Loads the user's profile into observable fields for data binding and opens dialogs for changing
 * the email or password. loadProfile shows loading and runs the content use case with
 * ProfileObserver, whose onSuccess fills the fields and then calls showEmptyState. Both dialogs
 * need context to be set first. Both send their request through updateProfileUseCase with
 * PasswordUpdateObserver, which shows an error dialog on failure and reloads the profile on
 * completion. PaymentInfoObserver reports errors with a short-toast navigation action, then
 * reloads the profile.
 */
package presentation.ui.profile

import app.analytics.EventTracker
import app.data2.UserProfile
import app.events.ProfileUpdater
import app.payment.GetLocalizedContentUseCase
import app.payment.UpdateEmail
import app.payment.UpdatePassword
import app.payment.UpdateProfileUseCase
import app.ui.base.BaseCallbackViewModel
import app.ui.dialog.ButtonStateTextWatcher
import app.ui.dialog.DialogHelper
import app.ui.dialog.DismissClickListener
import app.ui.dialog.DismissTargetListener
import app.ui.dialog.InputConfirmListener
import app.ui.dialog.MatchTextWatcher
import app.ui.dialog.TripleInputConfirmListener
import app.ui.dialog.ValidatingTextWatcher
import app.ui.dialog.ValidationTextWatcher
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ObservableField
import com.caltenex.my.R
import logging.Logger
import kotlin.jvm.internal.Ref
import mj.ErrorMessages
import navigation.NavigationUtils
import presentation.core.Event
import presentation.core.EventProcessor
import presentation.core.InputValidators
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.BaseViewModel
import util.Mappers

class MyProfileViewModel(
    private val resources: Resources,
    private val navigationProcessor: NavigationProcessor,
    private val userProfileUseCase: GetLocalizedContentUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val analyticsLogger: EventTracker,
    private val dialogHelper: DialogHelper,
    private val eventProcessor: EventProcessor,
    private var validator: InputValidators
) : BaseViewModel() {

    companion object {
        private const val DEFAULT_CODE = 0
    }

    /**
     * Both dialog methods and PasswordUpdateObserver.onError do nothing while this is null.
     */
    var context: Context? = null
    val name = ObservableField<String>()
    val accountLabel = ObservableField<String>()
    val statusText = ObservableField<String>()
    val email = ObservableField<String>()
    val cardDisplay = ObservableField<String>()
    /**
     * Starts as an empty SpannableString, so bound views get non-null text before the first load.
     */
    val amountText = ObservableField<Spannable>(SpannableString(""))
    val hasAmount = ObservableField<Boolean>(false)


    /**
     * Each time recordPauseTime runs, the profile is reloaded after the base-class call.
     */
    override fun recordPauseTime() {
        super.recordPauseTime()
        loadProfile()
    }

    fun loadProfile() {
        showLoading()
        // ProfileObserver is an inner class, so its callbacks write straight into this view
        // model's fields.
        userProfileUseCase.execute(ProfileObserver())
    }

    inner class ProfileObserver : BaseCallbackViewModel() {
        override fun onError(error: Throwable) {
            Logger.release(error)
            // The throwable is turned into a message using the injected resources and passed to
            // onContentLoadError.
            onContentLoadError(Mappers.errorMessage(error, resources))
        }

        override fun onSuccess(value: Any) {
            // Throws ClassCastException if the use case delivers anything other than a
            // UserProfile.
            val data = value as UserProfile
            name.set(data.contactName)
            accountLabel.set(
                resources.getString(
                    R.string.my_profile_account,
                    data.accountId.toString()
                )
            )
            statusText.set(ErrorMessages.getUserStatusText(data.state, resources))
            email.set(data.email)
            // With no card type, the raw creditCard is shown, or the "Not added" prompt if that is
            // null too. With type "VISA" and card "4111222233334444" the result is "VISA...4444".
            // A null card gives "VISA...". takeLast(4) returns the whole string when it is shorter
            // than four characters.
            val last4DigitsString = if (data.creditCardType == null) {
                data.creditCard ?: "Not added, click to add card"
            } else {
                "${data.creditCardType}...${data.creditCard?.takeLast(4) ?: ""}"
            }
            cardDisplay.set(last4DigitsString)
            amountText.set(Mappers.formatPrice(data.balance))
            // Exact float comparison: only a balance of exactly 0.0f hides the amount, and
            // negative balances count as having one.
            hasAmount.set(data.balance != 0.0f)
            showEmptyState()
        }
    }

    fun showUpdateEmailDialog() {

        context?.run {
            val dialogHelper = dialogHelper
            val validator = validator
            val onUpdate: (String) -> Unit = {

                if (it.isNullOrEmpty().not()) {
                    isLoading.set(true)
                    // Email changes reuse PasswordUpdateObserver, so a failure shows the dialog
                    // titled with R.string.error_change_password.
                    updateProfileUseCase.execute(
                        PasswordUpdateObserver(),
                        UpdateEmail(it)
                    )
                }
            }

            val viewLayout = (this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater).inflate(R.layout.dialog_update_email, null)
            // The !! throws NullPointerException if dialog_update_email lacks this view.
            val editText = viewLayout.findViewById<EditText>(R.id.et_email)!!

            val errorText = viewLayout.findViewById<TextView>(R.id.error_email)!!
            val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
                setTitle(R.string.dialog_edit_email_title)
                setView(viewLayout)
                setPositiveButton(
                    this@run.getString(R.string.dialog_save),
                    InputConfirmListener({ text: Any? -> onUpdate(text as String) }, editText, 1)
                )
            }.create()
            dialogHelper.dialog = alertDialog
            val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            // The button stays disabled until the ValidatingTextWatcher added below changes it,
            // based on the validator and the typed text.
            positiveButton.isEnabled = false

            editText.addTextChangedListener(
                ValidatingTextWatcher(
                    validator,
                    errorText,
                    positiveButton
                )
            )
        }
    }

    fun showUpdatePasswordDialog() {
        context?.run {
            val dialogHelper = dialogHelper
            val validator = validator
            // No emptiness check here, unlike the email dialog: all three values are sent as
            // given, with loading set first.
            val onUpdate: (String, String, String) -> Unit = { currentPassword, newPassword, confirmPassword ->
                isLoading.set(true)
                updateProfileUseCase.execute(
                    PasswordUpdateObserver(),
                    UpdatePassword(
                        currentPassword, newPassword, confirmPassword
                    )
                )
            }

            val viewLayout = (this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater).inflate(R.layout.dialog_update_password, null)
            val currentPasswordEt = viewLayout.findViewById<EditText>(R.id.et_current_password)!!
            val newPasswordEt = viewLayout.findViewById<EditText>(R.id.et_new_password)!!
            val confirmPasswordEt = viewLayout.findViewById<EditText>(R.id.et_confirm_password)!!
            val currentPasswordErrorText = viewLayout.findViewById<TextView>(R.id.error_current_password)!!
            val newPasswordErrorText = viewLayout.findViewById<TextView>(R.id.error_new_password)!!
            val confirmPasswordErrorText = viewLayout.findViewById<TextView>(R.id.error_confirm_password)!!

            Mappers.setupPasswordInput(currentPasswordEt)
            Mappers.setupPasswordInput(newPasswordEt)
            Mappers.setupPasswordInput(confirmPasswordEt)

            // Each Ref.BooleanRef boxes one mutable boolean, starting false. Because the same
            // objects are handed to all three watchers below, a flag set by one watcher is seen by
            // the others when they update the error texts and the positive button.
            val isPswdFilled = Ref.BooleanRef()
            val isPswdValid = Ref.BooleanRef()
            val isConPswdFilled = Ref.BooleanRef()

            val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
                setTitle(R.string.dialog_update_password_title)
                setView(viewLayout)
                setPositiveButton(
                    this@run.getString(R.string.dialog_save),
                    TripleInputConfirmListener(
                        currentPasswordEt,
                        newPasswordEt,
                        confirmPasswordEt,
                        { a: Any?, b: Any?, c: Any? -> onUpdate(a as String, b as String, c as String) }
                    )
                )
            }.create()
            dialogHelper.dialog = alertDialog
            val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.isEnabled = false

            currentPasswordEt.addTextChangedListener(
                ButtonStateTextWatcher(
                    currentPasswordErrorText,
                    isPswdFilled,
                    positiveButton,
                    isPswdValid,
                    isConPswdFilled
                )
            )

            newPasswordEt.addTextChangedListener(
                ValidationTextWatcher(
                    validator,
                    isPswdValid,
                    newPasswordErrorText,
                    confirmPasswordEt,
                    isConPswdFilled,
                    confirmPasswordErrorText,
                    positiveButton,
                    isPswdFilled
                )
            )

            confirmPasswordEt.addTextChangedListener(
                MatchTextWatcher(
                    isConPswdFilled,
                    confirmPasswordErrorText,
                    newPasswordEt,
                    positiveButton,
                    isPswdFilled,
                    isPswdValid
                )
            )
        }
    }

    /**
     * On error, shows the mapped message through a TOAST_SHORT navigation action and reloads. On
     * completion, logs "add_payment_info" with an empty Bundle, reloads, and posts UPDATE_PROFILE
     * so other listeners refresh.
     */
    inner class PaymentInfoObserver: BaseCallbackViewModel() {
        override fun onError(error: Throwable) {
            NavigationUtils.navigateWithMessage(
                navigationProcessor,
                NavAction.TOAST_SHORT,
                Mappers.errorMessage(error, resources)
            )
            loadProfile()
        }

        override fun onComplete() {
            analyticsLogger.firebase.logEvent("add_payment_info", Bundle())
            loadProfile()
            ProfileUpdater.update(eventProcessor, Event.UPDATE_PROFILE)
        }
    }
    inner class PasswordUpdateObserver: BaseCallbackViewModel() {
        override fun onError(error: Throwable) {
            // Loading is cleared before the context check, so it resets even when no dialog can be
            // built.
            isLoading.set(false)
            context?.run {
                // The message uses the context's resources rather than the injected ones.
                val message = Mappers.errorMessage(
                    error,
                    this.resources
                )
                val viewLayout = (this.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater).inflate(R.layout.dialog_purchase, null)
                // A tap anywhere on the layout passes dialogHelper and 1 to DismissClickListener.
                viewLayout?.setOnClickListener(DismissClickListener(dialogHelper, 1))
                viewLayout?.findViewById<ImageView>(R.id.dialog_icon)
                    ?.setImageResource(R.drawable.ic_purchase_error)
                viewLayout?.findViewById<TextView>(R.id.error_text)?.apply {
                    text = message
                    visibility = View.VISIBLE
                }
                val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                builder.setTitle(builder.context.getText(R.string.error_change_password))
                builder.setView(viewLayout)
                builder.setCancelable(true)
                // Dismissing the dialog, including by cancel since it is cancelable, passes
                // dialogHelper and 0 to DismissTargetListener.
                builder.setOnDismissListener(DismissTargetListener(dialogHelper, 0))
                dialogHelper.dialog = builder.create()
            }
        }

        override fun onComplete() {
            // Success reloads the profile, and loadProfile calls showLoading again until
            // ProfileObserver reports back.
            loadProfile()
        }
    }
}
