/*
 * Drives the login screen by binding its layout to a LoginViewModel taken from the supplier and
 * reacting to the view model's event stream. onBind wires the view model, loads two extra layouts
 * into helpers and subscribes to the events, keeping the subscription in a disposable container.
 * onViewCreated hands the progress view to the view model, and releaseBinding undoes that: it
 * disposes the use cases, cancels the progress animators, clears the reference and drops the event
 * subscription. onResume checks the view model's signingIn flag and, if it is set, navigates to
 * the main screen with the balance.
 */
package presentation.ui.authorization.login

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.BindingFragment
import app.databinding.LoginBinding
import app.serial.dispatch.SwitchCallback
import androidx.core.view.ViewCompat
import com.caltenex.my.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import app.api.LambdaAdapter
import app.dotsindicator.DotsLayoutLoader
import login.LoginFocusListener
import app.login.LoginViewModel
import navigation.NavigationUtils
import app.preconditions.Preconditions
import presentation.core.NavAction
import app.supplier.ValueSupplier
import util.Mappers

/**
 * Authorization Login Fragment.
 */
class LoginFragment : BindingFragment<LoginBinding>() {

    /**
     * The view model supplier
     */
    lateinit var viewModel: ValueSupplier<LoginViewModel>

    /**
     * The event observer
     */
    lateinit var eventObserver: Observable<*>

    /**
     * The disposable container.
     */
    private val disposables = CompositeDisposable()

    /**
     * The constraint helper.
     */
    val constraintHelper = DotsLayoutLoader()

    /**
     * The email helper.
     */
    val emailHelper = DotsLayoutLoader()

    /**
     * The password helper.
     */
    val passwordHelper = DotsLayoutLoader()


    @LayoutRes
    override fun getLayoutResId() = R.layout.fragment_login


    override fun onPostBind(binding: LoginBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.registerButton, LambdaAdapter(this, 3))
    }

    override fun onBind(binding: LoginBinding) {

        // The supplier is asked again in each callback rather than the view model being stored in
        // a field.
        val vm = viewModel.get()

        binding.viewModel = vm

        vm.resetState()

        // constraint layout of the current binding root
        constraintHelper.setConstraintLayout(this.binding?.root as? ConstraintLayout)

        // Only the step 2 and step 3 layouts are loaded; the constraint helper takes the live root
        // instead.
        emailHelper.loadLayout(requireContext(), R.layout.fragment_login_step2)

        passwordHelper.loadLayout(requireContext(), R.layout.fragment_login_step3)

        // event observer
        // Each login event moves the form to its constraint set; a failed stream is only logged.
        val switchCallback = SwitchCallback(this, 16)
        // The observer's arguments are onNext, onError (the throwable itself is ignored),
        // onComplete (no action) and onSubscribe (no action).
        val observer = LambdaObserver<Any>(
            Consumer { event -> switchCallback.invoke(event) },
            Consumer { logging.AppLog.error() },
            Preconditions.emptyAction,
            Functions.emptyConsumer()
        )

        // The field is typed Observable<*>, so this cast is needed before an Observer<Any> can
        // subscribe.
        @Suppress("UNCHECKED_CAST")
        (eventObserver as Observable<Any>).subscribe(observer)

        // Tracking the observer here lets releaseBinding end the subscription through
        // disposables.clear().
        disposables.add(observer)

        vm.resetState()

        // input focus
        binding.emailField.setOnFocusChangeListener(LoginFocusListener(this, 0))

        Mappers.setupPasswordInput(binding.passwordField)

    }

    override fun releaseBinding() {
        super.releaseBinding()

        val vm = viewModel.get()

        vm.loginUseCase.dispose()
        vm.balanceUseCase.dispose()

        // stop the progress animations before dropping the view
        vm.progressView?.let { progressView ->
            progressView.idleAnimator.cancel()
            // Only idleAnimator is accessed without a null check; the other three animators may be
            // null.
            progressView.pulseAnimator?.cancel()
            progressView.completeAnimator?.cancel()
            progressView.sweepAnimator?.cancel()
        }

        // Clearing the reference keeps the view model from holding a view that has been dropped.
        vm.progressView = null

        // clear() disposes the event observer but leaves the container reusable, so a later onBind
        // can add a new one.
        disposables.clear()

    }

    override fun onResume() {
        super.onResume()

        val vm = viewModel.get()

        // go on to the main screen once logged in
        if (vm.signingIn) {
            // The balance is passed under the key USER_BALANCE in the navigation bundle.
            NavigationUtils.navigate(
                vm.navigator,
                NavAction.LOGIN_TO_MAIN,
                NavigationUtils.bundleOf("USER_BALANCE" to vm.balance)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no binding or no progress view the method returns early, and the view model's
        // progressView stays as it was.
        val binding = binding ?: return
        val progressView = binding.progressView ?: return

        viewModel.get().progressView = progressView

    }

}
