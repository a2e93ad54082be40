/*
 * Form screen for checking a number to transfer, backed by a NumberTransferViewModel from the
 * supplier. On creation it hands the view model the context and then loads data by one of two
 * routes. With a deep link, the load goes through the request handler and the app is marked
 * initialized. Otherwise the port-in item, phone and account number are first read from the
 * arguments. Releasing the binding drops the context and clears the view model's disposables.
 */
package presentation.ui.transfer

import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.base.BaseViewModel
import app.adapter.TaggedAdapter
import app.databinding.FormBinding
import presentation.R
import presentation.ui.model.PortinItem
import app.supplier.ValueSupplier
import transfer.NumberTransferViewModel
import app.ui.BindingFragment

class NumberTransferFragment : BindingFragment<FormBinding>() {
    override fun getLayoutResId() = R.layout.fragment_number_transfer

    lateinit var viewModel: ValueSupplier<*>

    override fun onPostBind(binding: FormBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.formLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBind(binding: FormBinding) {
        val transferViewModel = viewModel.get() as NumberTransferViewModel
        binding.itemViewModel = transferViewModel
        binding.viewModel = TaggedAdapter(this, 19)
        // Without LinkMovementMethod, links inside the error text would display but could not be
        // tapped.
        binding.errorText.movementMethod = LinkMovementMethod.getInstance()
        transferViewModel.analyticsLogger.trackScreen("Check Your Number")
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transferViewModel = viewModel.get() as NumberTransferViewModel
        val context = context
        val bundle = arguments
        // The context is held by the view model until releaseBinding sets it back to null.
        transferViewModel.context = context

        if (BaseViewModel.hasDeepLinkIntent(bundle)) {
            transferViewModel.prepareForDeepLink()

            // On the deep-link path the load is wrapped in the request handler instead of being
            // called directly, and no argument values are read.
            transferViewModel.requestHandler
                .request({ transferViewModel.loadData() }, null)

            // If the fragment has no context yet, the initialized flag is simply not set.
            context?.let { BaseViewModel.setAppInitialized(it) }

        } else {
            // A missing PHONE_NUM becomes an empty string, and a missing ACCOUNT_NUM reads as 0L.
            // The port-in item may be null.
            if (bundle != null) {
                transferViewModel.bindPortinItem(
                    @Suppress("DEPRECATION") bundle.getParcelable<PortinItem>("PORT_IN_ITEM"))
                // Every non-digit is stripped, so "(555) 123-4567" becomes "5551234567".
                transferViewModel.currentPhoneNumber = (bundle.getString("PHONE_NUM") ?: "").replace(Regex("[^0-9]"), "")
                transferViewModel.currentAccountNumber = bundle.getLong("ACCOUNT_NUM")
            }
            // The load runs even when the arguments are null, leaving the fields at their previous
            // values.
            transferViewModel.loadData()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun releaseBinding() {
        super.releaseBinding()
        (viewModel.get() as NumberTransferViewModel).also {
            it.context = null
            // Clearing the disposables ends any pending subscriptions tied to this binding.
            it.disposables.clear()
        }
    }
}
