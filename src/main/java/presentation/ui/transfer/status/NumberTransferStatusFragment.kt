/*
 * Drives a port-in status screen from a PortInViewModel obtained through viewModel. onCreate
 * attaches the context, loads the PortinItem and the argument Bundle into the model, and starts
 * the user profile request. onBind gives the model and a click handler to the layout binding and
 * logs the screen view. releaseBinding undoes this: it clears the context, publishes an
 * UPDATE_PROFILE event and closes open dialogs.
 */
package presentation.ui.transfer.status

import android.os.Bundle

import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding

import app.adapter.TaggedAdapter
import app.databinding.NumberTransferStatusBinding
import app.supplier.ValueSupplier
import app.ui.BindingFragment

import portin.ui.PortInResultCallback
import portin.ui.PortInViewModel

import presentation.core.Event
import presentation.core.EventData
import presentation.ui.model.PortinItem

class NumberTransferStatusFragment : BindingFragment<NumberTransferStatusBinding>() {

    /**
     * Must be assigned before onCreate, because each lifecycle hook below reads the model through
     * get().
     */
    lateinit var viewModel: ValueSupplier<PortInViewModel>

    override fun getLayoutResId() = R.layout.fragment_number_transfer_status

    override fun onPostBind(viewDataBinding: NumberTransferStatusBinding) {
        // Pads the footer by the bottom system inset so it sits above the navigation bar.
        // Returning the insets unchanged passes them on to other listeners.
        ViewCompat.setOnApplyWindowInsetsListener(viewDataBinding.footerLayout) { view, insets ->
            view.updatePadding(bottom = insets.systemWindowInsetBottom)
            insets
        }
    }

    override fun onBind(viewDataBinding: NumberTransferStatusBinding) {
        val model = viewModel.get()
        model.context = context
        viewDataBinding.model = model
        viewDataBinding.clickHandler = TaggedAdapter(this, 19)
        model.analyticsLogger.trackScreen("Check Your Status")
    }

    override fun releaseBinding() {
        super.releaseBinding()
        val model = viewModel.get()
        // Clearing the context drops the model's reference to this fragment's context once the
        // views are released.
        model.context = null
        model.eventProcessor.state.onNext(EventData(Event.UPDATE_PROFILE, null))
        model.dialogHelper.dismissAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = viewModel.get()
        model.context = context
        // With no arguments, portInItem and extras keep whatever values the model already had.
        arguments?.let {
            model.portInItem = it.getParcelable<PortinItem>("PORT_IN_ITEM")
            model.bindPortInItem(model.portInItem)
            model.extras = it
        }
        // Runs on every creation, including re-creation after a configuration change, and reports
        // back through a PortInResultCallback bound to this model.
        model.userProfileUseCase.execute(PortInResultCallback(model, 1), null)
    }
}
