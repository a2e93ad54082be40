package app.common

import androidx.databinding.adapters.TextViewBindingAdapter
import app.verification.ContactViewModel

/**
 * The text watcher of the verify screen's third input (the password confirmation): each change
 * checks the form again with the typed confirmation. The binding makes it with kind 21 and sets
 * target to its ContactViewModel.
 */
class DelegateCallback(@JvmField val kind: Int, flag: Boolean) : TextViewBindingAdapter.OnTextChanged {

    @JvmField
    var target: Any? = null

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        (target as ContactViewModel).validateInputs(confirmPassword = s.toString())
    }
}
