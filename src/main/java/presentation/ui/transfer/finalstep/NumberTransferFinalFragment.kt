/*
 * Last step of the number transfer. It shows a message built from the formatted phone number and
 * takes over the back button. The back callback starts disabled and is registered with this
 * fragment as lifecycle owner in onCreate, then enabled. While enabled, pressing back finishes the
 * whole activity instead of returning to earlier steps. onDestroy switches it off again.
 */
package presentation.ui.transfer.finalstep

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.databinding.AbstractButtonRowBinding
import app.factory.TransferViewModel
import util.Mappers
import presentation.R
import app.supplier.ValueSupplier
import app.ui.BindingFragment

class NumberTransferFinalFragment : BindingFragment<AbstractButtonRowBinding>() {
    /**
     * Created disabled, so back handling does nothing until onCreate enables it.
     */
    val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Finishing the activity closes every transfer step at once, not just this one.
            requireActivity().finish()
        }
    }
    override fun getLayoutResId() = R.layout.fragment_number_transfer_final
    lateinit var viewModel: ValueSupplier<TransferViewModel>

    override fun onPostBind(binding: AbstractButtonRowBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.actionsLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBind(binding: AbstractButtonRowBinding) {
        val transferViewModel = viewModel.get() as TransferViewModel
        binding.handler = transferViewModel
        transferViewModel.analyticsLogger.trackScreen("Next Steps")
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transferViewModel = viewModel.get() as TransferViewModel
        val bundle = arguments
        var phoneNumber = ""
        if (bundle != null) {
            // A missing PHONE_NUM, or missing arguments, leave an empty string to format.
            phoneNumber = bundle.getString("PHONE_NUM") ?: ""
        }
        // The formatted number is inserted into the placeholder string resource, and the result is
        // shown through amountField.
        transferViewModel.amountField.set(
            transferViewModel.resources.getString(
                R.string.number_transfer_final_placeholder,
                Mappers.formatPhone(phoneNumber, transferViewModel.resources)
            )
        )
        transferViewModel.feeField = transferViewModel.numberTransferHandler.subtitleText
        // Registering with this fragment as owner ties the callback to its lifecycle. It is
        // enabled only after registration.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disabled on destroy so back presses fall through to the default handling.
        backPressedCallback.isEnabled = false
    }
}
