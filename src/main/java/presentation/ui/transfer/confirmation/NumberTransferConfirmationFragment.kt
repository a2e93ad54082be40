/*
 * Confirmation screen for a port-in request, backed by a PortInViewModel from the supplier. On
 * creation it copies the PortinItem from the arguments into the view model and pre-fills the title
 * with the item's pin, if any. Whether that title holds text decides between two states: left
 * loading, or with next enabled and loading cleared. The field labels always come from the number
 * transfer handler, and releaseBinding undoes the context hand-off.
 */
package presentation.ui.transfer.confirmation

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.adapter.TaggedAdapter
import app.databinding.LoginFormBinding
import app.portin.PortInViewModel
import presentation.R
import presentation.ui.model.PortinItem
import app.supplier.ValueSupplier
import app.ui.BindingFragment

class NumberTransferConfirmationFragment : BindingFragment<LoginFormBinding>() {
    override fun getLayoutResId() = R.layout.fragment_number_transfer_confirmation
    lateinit var viewModel: ValueSupplier<*>

    override fun onPostBind(binding: LoginFormBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.buttonLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBind(binding: LoginFormBinding) {
        val portInViewModel = viewModel.get() as PortInViewModel
        binding.itemViewModel = portInViewModel
        binding.viewModel = TaggedAdapter(this, 19)
        portInViewModel.analyticsLogger.trackScreen("Transfer Number")
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val portInViewModel = viewModel.get() as PortInViewModel
        val context = context
        val intent = arguments

        // Both observables are captured once and then used inside the apply blocks below.
        val isLoading2 = portInViewModel.isLoading2
        val eigFirst = portInViewModel.title
        portInViewModel.context = context

        if (intent != null) {
            val requestItem = @Suppress("DEPRECATION") intent.getParcelable<PortinItem>("PORT_IN_ITEM")

            if (requestItem != null) {
                portInViewModel.apply {
                    number = requestItem.phoneNumber
                    providerName = requestItem.accountNumber
                    accountNumber = requestItem.carrierName
                    selectedIndex = requestItem.carrierId

                    val pin = requestItem.pin
                    // An empty or null pin leaves the title untouched, so it keeps whatever value
                    // it already had.
                    if (pin != null && pin.isNotEmpty()) {
                        eigFirst.set(requestItem.pin)
                    }
                }
            }

            // Loading is switched on first and cleared just below only when the title is empty.
            isLoading2.set(true)
            // The title is read back rather than the item's pin, so a value set earlier also
            // counts. For example, a title of "1234" leaves loading on and next disabled, while an
            // empty title enables next and stops loading.
            val pin = eigFirst.get() as CharSequence?
            if (pin == null || pin.isEmpty()) {
                portInViewModel.apply {
                    isNextEnabled.set(true)
                    isLoading2.set(false)
                }
            }
        }

        // The labels are set even when the arguments are null.
        val numberTransferHandler = portInViewModel.numberTransferHandler
        portInViewModel.apply {
            carrierField = numberTransferHandler.primaryLabel
            accountField = numberTransferHandler.secondaryLabel
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun releaseBinding() {
        super.releaseBinding()
        (viewModel.get() as PortInViewModel).also {
            it.context = null
            // Clearing the disposables ends any pending subscriptions held by the view model.
            it.disposables.clear()
        }
    }
}
