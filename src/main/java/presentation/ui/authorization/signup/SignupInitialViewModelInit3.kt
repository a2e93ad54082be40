package presentation.ui.authorization.signup

import app.signup.SignUpViewModel
import io.reactivex.processors.FlowableProcessor
import presentation.core.Event
import presentation.core.EventData
import presentation.core.InputValidators

class SignupInitialViewModelInit3(
    private val viewModel: SignUpViewModel
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        // Anything other than an EventData fails here with ClassCastException.
        val event = t as EventData
        when (event.event) {
            Event.BARCODE_SCANNED -> {
                // HIDE_KEYBOARD is sent for every scan, even when the value is null or empty.
                @Suppress("UNCHECKED_CAST")
                (viewModel.eventObserver as FlowableProcessor<EventData>)
                    .onNext(EventData(Event.HIDE_KEYBOARD, null))
                event.payload?.let {
                    // A null or empty value leaves the phone field unchanged; otherwise every match
                    // of a non-digit is removed first.
                    if (it.isNotEmpty()) {
                        viewModel.phoneField.set(InputValidators.NON_DIGIT_PATTERN.replace(it, ""))
                    }
                }
            }
            else -> {}
        }
    }
}
