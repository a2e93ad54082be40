/*
 * Shows the autopay screen backed by a PaymentCardViewModel taken from an injected supplier.
 * onCreate gives the view model the fragment's context, switches it to loading and starts the user
 * profile request with a CardUpdateCallback. onBind later hands the same view model and a
 * navigator to the binding and logs the screen view. Teardown comes in two steps: releaseBinding
 * closes dialogs when the views go, and onDestroy disposes the request and drops the context.
 */
package presentation.ui.profile.autopay

import androidx.core.view.ViewCompat
import app.analytics.EventTracker
import android.os.Bundle
import app.databinding.AutopayBinding
import insets.InsetsHandler
import javax.inject.Inject
import presentation.payment2.CardUpdateCallback
import presentation.payment2.PaymentCardViewModel
import app.supplier.ValueSupplier
import app.adapter.TaggedAdapter
import app.ui.BindingFragment

class AutopayFragment : BindingFragment<AutopayBinding>() {

    @Inject
    lateinit var viewModel: ValueSupplier<PaymentCardViewModel>

    override fun getLayoutResId(): Int = R.layout.fragment_autopay

    override fun onPostBind(binding: AutopayBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout, InsetsHandler(this, 2))
    }

    override fun onBind(binding: AutopayBinding) {
        viewModel.get().let { viewModel ->
            binding.viewModel = viewModel
            binding.navigator = TaggedAdapter(this, 19)
            EventTracker.trackScreen("Autopay")
        }
    }

    override fun releaseBinding() {
        super.releaseBinding()
        // After the base release, closes any open dialog.
        viewModel.get().let { viewModel ->
            viewModel.dialogHelper.dismissAll()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().let { viewModel ->
            viewModel.context = context
            viewModel.showLoading()
            // showLoading runs before execute, so the loading state is in place before the
            // callback can report a result; the request itself gets no parameter.
            viewModel.userProfileUseCase.execute(CardUpdateCallback(viewModel, 1), null)
        }
    }

    override fun onDestroy() {
        // Cancels the profile request started in onCreate and clears the context set there so the
        // view model holds no context of a destroyed fragment.
        super.onDestroy()
        viewModel.get().userProfileUseCase.dispose()
        viewModel.get().context = null
    }
}
