package presentation.ui.profile

import ak.ConfirmPasswordWatcher
import ak.CurrentPasswordWatcher
import ak.DialogCancelListener
import ak.DismissClickListener
import ak.EmailSaveClickListener
import ak.EmailTextWatcher
import ak.NewPasswordWatcher
import ak.PasswordSaveClickListener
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
import androidx.databinding.ObservableField
import ci.j_2
import com.caltenex.my.R
import id.EmailUpdateParams
import id.PasswordUpdateParams
import id.UpdateProfileUseCase
import id.UserProfileUseCase
import j7.b_2
import jd.ProfileResult
import kj.AnalyticsLogger
import logging.Logger
import kotlin.jvm.internal.Ref
import l8.BundleUtils
import lj.Validator
import mj.ErrorMessages
import mj.ErrorMessages.setPasswordVisibility
import mj.EventProcessor
import pj.DeviceObserver
import presentation.core.Event
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.BaseViewModel
import presentation.ui.dialog.DialogHelper

/**
 * Backs the profile screen. It fills observable fields from the profile use case and opens the
 * email and password edit dialogs.
 */
class MyProfileViewModel(
    private val resources: Resources,
    private val navigationProcessor: NavigationProcessor,
    private val userProfileUseCase: UserProfileUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val analyticsLogger: AnalyticsLogger,
    private val dialogHelper: DialogHelper,
    private val eventProcessor: EventProcessor,
    private var validator: Validator
) : BaseViewModel() {

    companion object {
        private const val DEFAULT_CODE = 0
    }

    var context: Context? = null
    val name = ObservableField<String>()
    val accountLabel = ObservableField<String>()
    val statusText = ObservableField<String>()
    val email = ObservableField<String>()
    val cardDisplay = ObservableField<String>()
    val amountText = ObservableField<Spannable>(SpannableString(""))
    val hasAmount = ObservableField<Boolean>(false)


    /**
     * The profile is refetched every time recordPauseTime runs, after the base class has handled
     * it.
     */
    override fun recordPauseTime() {
        super.recordPauseTime()
        loadProfile()
    }

    /**
     * showLoading comes first. ProfileObserver ends the load with either showEmptyState or
     * onContentLoadError.
     */
    fun loadProfile() {
        showLoading()
        userProfileUseCase.execute(ProfileObserver())
    }

    inner class ProfileObserver : DeviceObserver<ProfileResult>() {
        override fun onError(error: Throwable) {
            Logger.release(error)
            onContentLoadError(ErrorMessages.getGenericErrorMessage(error, resources))
        }

        override fun onSuccess(data: ProfileResult) {
            name.set(data.name)
            accountLabel.set(
                resources.getString(
                    R.string.my_profile_account,
                    data.accountNumber.toString()
                )
            )
            statusText.set(ErrorMessages.getUserStatusText(data.status, resources))
            email.set(data.email)
            // With no card type, the raw card number is shown, or a placeholder when that is null
            // too. With a type, the type, "..." and the j_2.U2 result are joined, so type "T" with
            // a null number gives "T...".
            val last4DigitsString = if (data.cardType == null) {
                data.cardNumber ?: "Not added, click to add card"
            } else {
                "${data.cardType}...${data.cardNumber?.let { j_2.U2(it, 4) } ?: ""}"
            }
            cardDisplay.set(last4DigitsString)
            amountText.set(ErrorMessages.getPromosText(data.amount))
            // Exact float comparison: any nonzero amount, negative included, marks the amount as
            // present.
            hasAmount.set(data.amount != 0.0f)
            showEmptyState()
        }
    }

    fun showUpdateEmailDialog() {

        // Does nothing while context is null, so context must be set before either dialog is
        // requested.
        context?.run {
            val dialogHelper = dialogHelper
            val validator = validator
            val onUpdate: (String) -> Unit = {

                if (it.isNullOrEmpty().not()) {
                    isLoading.set(true)
                    // Email updates report through PasswordUpdateObserver, so they share its error
                    // dialog and its reload on success.
                    updateProfileUseCase.execute(
                        PasswordUpdateObserver(),
                        EmailUpdateParams(it)
                    )
                }
            }

            val viewLayout = (this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater).inflate(R.layout.dialog_update_email, null)
            val editText = viewLayout.findViewById<EditText>(R.id.et_email)

            val errorText = viewLayout.findViewById<TextView>(R.id.error_email)
            val alertDialog = b_2(this, R.style.AlertDialogTheme).apply {
                g(R.string.dialog_edit_email_title)
                a.q = viewLayout
                f(this@run.getString(R.string.dialog_save), EmailSaveClickListener(onUpdate, editText))
            }.b()
            // Each dialog opened here replaces the one previously held by dialogHelper.
            dialogHelper.dialog = alertDialog
            val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            // Save starts disabled. The text watcher receives the button and decides when to
            // enable it.
            positiveButton.isEnabled = false

            editText.addTextChangedListener(
                EmailTextWatcher(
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
            // No emptiness check here. Whether Save can be pressed depends only on the three
            // watchers below.
            val onUpdate: (String, String, String) -> Unit = { currentPassword, newPassword, confirmPassword ->
                isLoading.set(true)
                updateProfileUseCase.execute(
                    PasswordUpdateObserver(),
                    PasswordUpdateParams(
                        currentPassword, newPassword, confirmPassword
                    )
                )
            }

            val viewLayout = (this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater).inflate(R.layout.dialog_update_password, null)
            val currentPasswordEt = viewLayout.findViewById<EditText>(R.id.et_current_password)
            val newPasswordEt = viewLayout.findViewById<EditText>(R.id.et_new_password)
            val confirmPasswordEt = viewLayout.findViewById<EditText>(R.id.et_confirm_password)
            val currentPasswordErrorText = viewLayout.findViewById<TextView>(R.id.error_current_password)
            val newPasswordErrorText = viewLayout.findViewById<TextView>(R.id.error_new_password)
            val confirmPasswordErrorText = viewLayout.findViewById<TextView>(R.id.error_confirm_password)

            currentPasswordEt.setPasswordVisibility()
            newPasswordEt.setPasswordVisibility()
            confirmPasswordEt.setPasswordVisibility()

            // These flags are shared by the three watchers, and each one reads the others' flags
            // before enabling Save. They all start false.
            val isPswdFilled = Ref.BooleanRef()
            val isPswdValid = Ref.BooleanRef()
            val isConPswdFilled = Ref.BooleanRef()

            val alertDialog = b_2(this, R.style.AlertDialogTheme).apply {
                g(R.string.dialog_update_password_title)
                a.q = viewLayout
                f(
                    this@run.getString(R.string.dialog_save),
                    PasswordSaveClickListener(
                        currentPasswordEt,
                        newPasswordEt,
                        confirmPasswordEt,
                        onUpdate
                    )
                )
            }.b()
            dialogHelper.dialog = alertDialog
            val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.isEnabled = false

            currentPasswordEt.addTextChangedListener(
                CurrentPasswordWatcher(
                    currentPasswordErrorText,
                    isPswdFilled,
                    positiveButton,
                    isPswdValid,
                    isConPswdFilled
                )
            )

            newPasswordEt.addTextChangedListener(
                NewPasswordWatcher(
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
                ConfirmPasswordWatcher(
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
     * Both paths reload the profile. Only success logs the analytics event and dispatches
     * UPDATE_PROFILE.
     */
    inner class PaymentInfoObserver: DeviceObserver<Unit>() {
        override fun onError(error: Throwable) {
            BundleUtils.navigate(
                navigationProcessor,
                NavAction.TOAST_SHORT,
                ErrorMessages.getGenericErrorMessage(error, resources)
            )
            loadProfile()
        }

        override fun onComplete() {
            analyticsLogger.analytics.logEvent("add_payment_info", Bundle())
            loadProfile()
            eventProcessor.dispatch(Event.UPDATE_PROFILE)
        }
    }
    inner class PasswordUpdateObserver: DeviceObserver<Unit>() {
        override fun onError(error: Throwable) {
            // Loading is cleared even when context is null and no error dialog can be shown.
            isLoading.set(false)
            context?.run {
                val message = ErrorMessages.getGenericErrorMessage(
                    error,
                    this.resources
                )
                val viewLayout = (this.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater).inflate(R.layout.dialog_purchase, null)
                // Tapping anywhere on the error layout goes to DismissClickListener.
                viewLayout?.setOnClickListener(DismissClickListener(dialogHelper, 1))
                viewLayout?.findViewById<ImageView>(R.id.dialog_icon)
                    ?.setImageResource(R.drawable.ic_purchase_error)
                viewLayout?.findViewById<TextView>(R.id.error_text)?.apply {
                    text = message
                    visibility = View.VISIBLE
                }
                val builder = b_2(this, R.style.AlertDialogTheme)
                builder.a.d = builder.a.a.getText(R.string.error_change_password)
                builder.h(viewLayout)
                builder.a.k = true
                builder.a.l = DialogCancelListener(dialogHelper)
                dialogHelper.dialog = builder.b()
            }
        }

        override fun onComplete() {
            loadProfile()
        }
    }
}
