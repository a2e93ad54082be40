/*
 * Watches one field of a password-change form. It shows error_old_password while the field is
 * empty and enables confirmButton only when this field's flag and two shared flags are all true.
 */
package app.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.TextView
import app.R.string
import kotlin.jvm.internal.Ref

internal class ButtonStateTextWatcher(
    private val messageView: TextView,
    private val firstFlag: Ref.BooleanRef,
    private val confirmButton: Button,
    private val secondFlag: Ref.BooleanRef,
    private val thirdFlag: Ref.BooleanRef,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any non-empty text counts as filled; null or empty text clears firstFlag.
        if (s != null && s.length != 0) {
            messageView.text = ""
            firstFlag.element = true
        } else {
            messageView.setText(string.error_old_password)
            firstFlag.element = false
        }
        // secondFlag and thirdFlag are set elsewhere and only read here, so the button state is
        // recomputed on every keystroke.
        confirmButton.isEnabled = firstFlag.element && secondFlag.element && thirdFlag.element
    }
}
