package presentation.ui.authorization.signup.verify

import app.adapter.TaggedAdapter
import android.os.Bundle
import androidx.annotation.LayoutRes
import app.ui.BindingFragment
import bindings.SignupVerifyBinding
import domain.interactor.auth.NotificationType
import app.supplier.ValueSupplier
import util.Mappers
import app.verification.ContactViewModel
import views.ViewListeners

/**
 * The signup verify fragment.
 */
class SignupVerifyFragment : BindingFragment<SignupVerifyBinding>() {

    /**
     * The view model supplier.
     */
    lateinit var viewModel: ValueSupplier<ContactViewModel>


    @LayoutRes
    override fun getLayoutResId(): Int = 2131492991


    override fun onPostBind(binding: SignupVerifyBinding) {
        ViewListeners.setListener(
            binding.optionsLayout,
            com.bratenor.engine.profiles.authorisation.a(8, this, binding)
        )
    }

    override fun onBind(binding: SignupVerifyBinding) {

        val vm = viewModel.get()

        binding.viewModel = vm
        binding.presenter = TaggedAdapter(this, 19)

        Mappers.setupPasswordInput(binding.etPassword)
        Mappers.setupPasswordInput(binding.etPasswordConfirm)

        val eventTracker = vm.analytics

        // Set in onCreate from the arguments, which runs before binding.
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

            // A missing key means the sign-up flow. Null arguments leave every field unchanged.
            val signUpMode = arguments.getBoolean("SIGN_UP_MODE", true)

            vm.useSignUpFlow.set(signUpMode)
            // Both are null when the key is absent.
            vm.phoneNumber = arguments.getString("PHONE_NUM")
            vm.email = arguments.getString("EMAIL")

            val availableNotifications =
                arguments.getParcelableArrayList<NotificationType>("AVAILABLE_NOTIFICATIONS")

            // A missing list leaves all three flags untouched. Otherwise each flag is true only if
            // its type is listed; for example, [SMS, EMAIL] gives sms true, email true and call
            // false.
            if (availableNotifications != null) {

                vm.smsAvailable.set(availableNotifications.contains(NotificationType.SMS))
                vm.emailAvailable.set(availableNotifications.contains(NotificationType.EMAIL))
                vm.callAvailable.set(availableNotifications.contains(NotificationType.CALL))

            }

        }

    }

}
