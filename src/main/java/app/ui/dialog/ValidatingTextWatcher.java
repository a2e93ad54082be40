/*
 * Checks an email field as the user types. It updates a message view and enables the confirm
 * button only while the text matches InputValidators.EMAIL_PATTERN.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import app.R;
import presentation.core.InputValidators;

public final class ValidatingTextWatcher implements TextWatcher {
    public final InputValidators validator;
    public final TextView messageView;
    public final Button confirmButton;

    public ValidatingTextWatcher(InputValidators validator, TextView messageView, Button confirmButton) {
        this.validator = validator;
        this.messageView = messageView;
        this.confirmButton = confirmButton;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This call serves only as a null check: a null validator throws NullPointerException
        // before any view changes.
        this.validator.getClass();
        boolean valid;
        if (s == null) {
            valid = false;
        } else {
            valid = InputValidators.EMAIL_PATTERN.matches(s);
        }
        TextView messageView = this.messageView;
        // Null or empty text shows email_required, non-empty text that fails the pattern shows
        // invalid_email, and a match clears the message.
        if (s != null && s.length() != 0) {
            if (valid) {
                messageView.setText("");
            } else {
                messageView.setText(R.string.invalid_email);
            }
        } else {
            messageView.setText(R.string.email_required);
        }
        // The button state depends only on the pattern result, and this holds for empty text as
        // well.
        this.confirmButton.setEnabled(valid);
    }
}
