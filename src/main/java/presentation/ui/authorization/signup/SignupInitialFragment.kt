/*
 * Runs the first signup step, which is shared by sign-up and forgot-password. In onCreate it reads
 * SIGN_UP_MODE from the arguments into the view model, registers property callbacks on the terms
 * and input fields, and subscribes to the view model's event Flowable. The subscriber is stored on
 * the view model so that onDestroy can cancel it. onBind attaches the view model and a presenter
 * and records the screen name for the current mode.
 */
package presentation.ui.authorization.signup

import app.adapter.TaggedAdapter
import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.annotation.LayoutRes
import app.ui.BindingFragment
import app.databinding.CheckoutBindingBase as SignupInitialBinding
import com.caltenex.my.R
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.internal.subscriptions.SubscriptionHelper
import app.api.LambdaAdapter
import app.preconditions.Preconditions
import app.signup.SignUpViewModel
import app.signup.RetryCallback
import app.supplier.ValueSupplier
import androidx.core.view.ViewCompat
import insets.InsetsHandler

/**
 * Signup fragment.
 */
class SignupInitialFragment : BindingFragment<SignupInitialBinding>() {

    /**
     * The view model supplier.
     */
    lateinit var viewModel: ValueSupplier<SignUpViewModel>

    @LayoutRes
    override fun getLayoutResId() = R.layout.fragment_signup_initial


    override fun onPostBind(binding: SignupInitialBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.formLayout, InsetsHandler(this, 7))
    }

    override fun onBind(binding: SignupInitialBinding) {

        val vm = viewModel.get()

        binding.viewModel = vm

        binding.presenter = TaggedAdapter(this, 19)

        // LinkMovementMethod lets taps on links inside the terms text be followed.
        binding.termsCheckBox.movementMethod = LinkMovementMethod.getInstance()

        val analytics = vm.analyticsLogger

        // The screen name is chosen from signUpMode, which onCreate set from the arguments.
        if (vm.signUpMode.get()) {
            analytics.trackScreen("Sign Up")
        } else {
            analytics.trackScreen("Forgot Password")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModel = viewModel.get()
        val context = context
        val arguments = arguments
        val retryListener = viewModel.retryListener

        // context may be null here if the fragment is not attached.
        viewModel.context = context

        if (arguments != null) {

            // A missing key counts as sign-up mode; if there are no arguments at all, none of the
            // three mode flags is touched.
            val signUpMode = arguments.getBoolean("SIGN_UP_MODE", true)

            viewModel.signUpMode.set(signUpMode)

            viewModel.signUpTitleVisible.set(signUpMode)

            // forgotPasswordMode is only ever set to true here; sign-up mode leaves its current
            // value unchanged.
            if (!signUpMode) {
                viewModel.forgotPasswordMode.set(true)
            }

        }

        // The terms check box writes termsAccepted; each toggle checks the form again.
        viewModel.termsAccepted.addOnPropertyChangedCallback(RetryCallback(viewModel, 0))

        // subscribe to the view model events with an unbounded request
        val events = viewModel.eventObserver
        val onNext = LambdaAdapter(SignupInitialViewModelInit3(viewModel), 9)
        val onError = LambdaAdapter(SignupInitialViewModelInit4, 10)
        // RequestMax asks upstream for Long.MAX_VALUE items on subscribe, so events are never held
        // back by the subscriber.
        val onSubscribe = FlowableInternalHelper.RequestMax.INSTANCE
        Preconditions.checkNotNull(onSubscribe, "onSubscribe is null")
        val observer = LambdaSubscriber<Any>(onNext, onError, Functions.EMPTY_ACTION, onSubscribe)
        events.subscribe(observer)

        // Storing the subscriber on the view model is what lets onDestroy cancel it later.
        viewModel.subscriber = observer

        // One shared listener watches all three fields, so an edit to any of them fires the same
        // callback.
        viewModel.phoneField.addOnPropertyChangedCallback(retryListener)
        viewModel.emailField.addOnPropertyChangedCallback(retryListener)
        viewModel.passwordField.addOnPropertyChangedCallback(retryListener)

    }

    override fun onDestroy() {
        super.onDestroy()

        val viewModel = viewModel.get()
        // LambdaSubscriber is an AtomicReference to its Subscription, so SubscriptionHelper.cancel
        // marks it cancelled and cancels upstream.
        viewModel.subscriber?.let { SubscriptionHelper.cancel(it) }
        viewModel.dialogHelper.dismissAll()

    }

}
