/*
 * Handles event messages for the initial signup view model, acting only on BARCODE_SCANNED; every
 * other event type is ignored.
 */
package presentation.ui.authorization.signup

import presentation.core.Event
import presentation.core.EventMessage
import utils.EventUtils

class SignupInitialEventHandler(private val viewModel: SignupInitialViewModel): (EventMessage) -> Unit {

    override fun invoke(event: EventMessage) {
        when(event.type) {
            Event.BARCODE_SCANNED -> {
                val barcodeNumber = event.data
                EventUtils.send(viewModel.rootView, Event.HIDE_KEYBOARD)
                // The keyboard is hidden even when the data is null or empty, and then nothing is
                // published.
                if(!barcodeNumber.isNullOrEmpty())
                    viewModel.barcodeLiveData.n(barcodeNumber)
            }
            else -> {}
        }
    }
}
