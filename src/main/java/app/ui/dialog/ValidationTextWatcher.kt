/*
 * Checks a password field while the user types. validatePassword returns -1 for an acceptable
 * password, and otherwise a string resource id that hintView shows. An accepted password is then
 * compared with inputField to set validFlag, and the three flags together enable submitButton.
 */
package app.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.R.string
import kotlin.jvm.internal.Ref
import presentation.core.InputValidators

internal class ValidationTextWatcher(
    private val validator: InputValidators,
    private val matchFlag: Ref.BooleanRef,
    private val hintView: TextView,
    private val inputField: EditText,
    private val validFlag: Ref.BooleanRef,
    private val errorView: TextView,
    private val submitButton: Button,
    private val enabledFlag: Ref.BooleanRef,
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val result = InputValidators.validatePassword(s)
        // matchFlag here holds only whether validation passed.
        matchFlag.element = (result == -1)
        if (s != null && s.length != 0) {
            // validFlag changes only after validation passes, so a rejected password leaves its
            // previous value in place.
            if (!matchFlag.element) {
                hintView.setText(result)
            } else {
                hintView.text = ""
                if (s.toString() != inputField.text.toString()) {
                    validFlag.element = false
                    errorView.setText(string.error_passwords)
                } else {
                    errorView.setText("")
                    validFlag.element = true
                }
            }
        } else {
            hintView.setText(string.error_enterpass)
        }
        // enabledFlag is set outside this watcher; the button also needs an accepted password and
        // a match.
        submitButton.isEnabled = enabledFlag.element && matchFlag.element && validFlag.element
    }
}
