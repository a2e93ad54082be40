/*
 * Shows the verification step that follows signup or a password reset, with a ContactViewModel
 * from the supplier. onCreate copies the arguments into the view model: the flow mode, the phone
 * number, the email, and which contact options (SMS, email, call) are visible. onBind attaches the
 * view model and a presenter, sets up two inputs through Mappers.setupPasswordInput and records
 * the screen name for the current flow. The arguments must be read in onCreate first, because
 * onBind's screen choice depends on useSignUpFlow.
 */
package presentation.ui.authorization.signup.verify

import app.adapter.TaggedAdapter
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.LayoutRes
import app.ui.BindingFragment
import app.databinding.AccountSettingsBinding as SignupVerifyBinding
import com.caltenex.my.R
import domain.interactor.auth.NotificationType
import app.supplier.ValueSupplier
import util.Mappers
import app.verification.ContactViewModel
import androidx.core.view.ViewCompat
import insets.InsetsHandler

/**
 * The signup verify fragment.
 */
class SignupVerifyFragment : BindingFragment<SignupVerifyBinding>() {

    /**
     * The view model supplier.
     */
    lateinit var viewModel: ValueSupplier<ContactViewModel>


    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.fragment_signup_verify


    override fun onPostBind(binding: SignupVerifyBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.optionsLayout, InsetsHandler(this, 8))
    }

    override fun onBind(binding: SignupVerifyBinding) {

        val vm = viewModel.get()

        binding.viewModel = vm
        binding.presenter = TaggedAdapter(this, 19)

        // The second and third inputs hold passwordField and confirmPasswordField.
        Mappers.setupPasswordInput(binding.codeInput)
        Mappers.setupPasswordInput(binding.emailInput)

        val eventTracker = vm.analyticsLogger

        if (vm.useSignUpFlow.get()) {
            eventTracker.trackScreen("Sign Up Verification")
        } else {
            eventTracker.trackScreen("Forgot Password Verification")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val vm = viewModel.get()
        val arguments = arguments

        if (arguments != null) {

            // A missing key defaults to the sign-up flow, matching the first signup step.
            val signUpMode = arguments.getBoolean("SIGN_UP_MODE", true)

            vm.useSignUpFlow.set(signUpMode)
            // getString gives null for an absent key, so phoneNumber and email may be null.
            vm.phoneNumber = arguments.getString("PHONE_NUM")
            vm.email = arguments.getString("EMAIL")

            // The list holds NotificationType values, put in the bundle as they are.
            @Suppress("UNCHECKED_CAST")
            val availableNotifications =
                arguments.getParcelableArrayList<Parcelable>("AVAILABLE_NOTIFICATIONS") as List<Any?>?

            if (availableNotifications != null) {

                // Each option is shown only if its NotificationType is in the list; with no list,
                // all three flags keep their current values.
                vm.smsOptionVisible.set(availableNotifications.contains(NotificationType.SMS))
                vm.emailOptionVisible.set(availableNotifications.contains(NotificationType.EMAIL))
                vm.callOptionVisible.set(availableNotifications.contains(NotificationType.CALL))

            }

        }

    }

}
