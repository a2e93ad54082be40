package presentation.ui.authorization.signup

import presentation.core.Event
import presentation.core.EventPayload
import presentation.core.BarcodeParser

class SignupInitialViewModelInit3(
    private val viewModel: SignupInitialViewModel
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        // Anything other than an EventPayload fails here with ClassCastException.
        val event = t as EventPayload
        when (event.type) {
            Event.BARCODE_SCANNED -> {
                // HIDE_KEYBOARD is sent for every scan, even when the value is null or empty.
                com.bumptech.glide.c_2.z(viewModel.events, Event.HIDE_KEYBOARD)
                event.value?.let {
                    // A null or empty value leaves scannedBarcode unchanged; otherwise every match
                    // of BarcodeParser.pattern is removed first.
                    if (it.isNotEmpty()) {
                        viewModel.scannedBarcode.accept(BarcodeParser.pattern.replace(it, ""))
                    }
                }
            }
            else -> {}
        }
    }
}
