/*
 * Checks that a confirmation field matches inputField while the user types. It shows an error for
 * empty or mismatched text and enables submitButton only when matchFlag and two other shared flags
 * are all true.
 */
package app.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.R.string
import kotlin.jvm.internal.Ref

internal class MatchTextWatcher(
    private val matchFlag: Ref.BooleanRef,
    private val messageView: TextView,
    private val inputField: EditText?,
    private val submitButton: Button,
    private val firstFlag: Ref.BooleanRef,
    private val secondFlag: Ref.BooleanRef,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Reset first, so every path except an exact match leaves matchFlag false.
        matchFlag.element = false
        if (s != null && s.length != 0) {
            // The comparison is on whole strings, so any difference in case or whitespace counts
            // as a mismatch.
            if (s.toString() != inputField?.text.toString()) {
                messageView.setText(string.error_passwords)
            } else {
                messageView.text = ""
                matchFlag.element = true
            }
        } else {
            messageView.setText(string.error_enternewpass)
        }
        // firstFlag and secondFlag are only read here; their values come from the other fields'
        // watchers or callers.
        submitButton.isEnabled = firstFlag.element && secondFlag.element && matchFlag.element
    }
}
