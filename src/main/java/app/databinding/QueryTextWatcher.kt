package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged as TextChangeListener
import app.verification.ContactViewModel

class QueryTextWatcher(val manager: Int) : TextChangeListener {

    lateinit var viewModel: ContactViewModel

    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        when (manager) {
            // Each mode passes only its own argument by name; manager 0 is the password.
            0 -> viewModel.validateInputs(password = sequence.toString())
            else -> viewModel.validateInputs(email = sequence.toString())
        }
    }
}
