package presentation.ui.authorization.login

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.BindingFragment
import app.databinding.LoginBinding
import app.serial.dispatch.SwitchCallback
import app.disposable.DisposableContainer
import events.EventStream
import handlers.ErrorHandler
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
import views.ViewListeners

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
    lateinit var eventObserver: EventStream

    /**
     * The disposable container.
     */
    private val disposables = DisposableContainer()

    /**
     * The constraint helper.
     */
    private val constraintHelper = DotsLayoutLoader()

    /**
     * The email helper.
     */
    private val emailHelper = DotsLayoutLoader()

    /**
     * The password helper.
     */
    private val passwordHelper = DotsLayoutLoader()


    @LayoutRes
    override fun getLayoutResId() = 2131492973


    override fun onPostBind(binding: LoginBinding) {
        ViewListeners.setListener(binding.registerButton, LambdaAdapter(this, 3))
    }

    override fun onBind(binding: LoginBinding) {

        val vm = viewModel.get()

        binding.viewModel = vm

        vm.refreshState()

        // constraint layout of the current binding root
        constraintHelper.setConstraintLayout(this.binding?.root as? ConstraintLayout)

        emailHelper.loadLayout(context, 2131492974)

        passwordHelper.loadLayout(context, 2131492975)

        // event observer
        val observer = LambdaObserver<Any>(
            LambdaAdapter(SwitchCallback(this, 16), 1),
            LambdaAdapter(ErrorHandler(15), 2),
            Preconditions.emptyAction
        )

        eventObserver.subscribe(observer)

        // Tracked here so that clear() in releaseBinding disposes it; otherwise each bind would
        // leave another live subscription.
        disposables.add(observer)

        // Called a second time, now that the observer is subscribed to eventObserver.
        vm.refreshState()

        // input focus
        binding.emailField.setOnFocusChangeListener(LoginFocusListener(this, 0))

        Mappers.setupPasswordInput(binding.etPassword)

    }

    override fun releaseBinding() {
        super.releaseBinding()

        val vm = viewModel.get()

        vm.loginUseCase.dispose()
        vm.balanceUseCase.dispose()

        // stop the progress animations before dropping the view
        vm.progressView?.let { progressView ->
            progressView.firstAnimator?.cancel()
            progressView.secondAnimator?.cancel()
            progressView.thirdAnimator?.cancel()
            progressView.fourthAnimator?.cancel()
        }

        // Dropped so the view model does not keep the released view; onViewCreated sets it again.
        vm.progressView = null

        disposables.clear()

    }

    override fun onResume() {
        super.onResume()

        val vm = viewModel.get()

        // go on to the main screen once logged in
        if (vm.loggedIn) {
            NavigationUtils.navigate(
                vm.navigation,
                NavAction.LOGIN_TO_MAIN,
                NavigationUtils.bundleOf("USER_BALANCE" to vm.balance)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If either is missing, progressView stays unset and releaseBinding skips cancelling the
        // animators.
        val binding = binding ?: return
        val progressView = binding.progressView ?: return

        viewModel.get().progressView = progressView

    }

}
