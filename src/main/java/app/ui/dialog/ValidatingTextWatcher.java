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
    public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }

    /**
     * Null text counts as invalid. Empty text shows one message and any other invalid text a
     * second. Valid text clears the message.
     */
    @Override
    public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Throws NullPointerException when validator is null, before any view changes.
        this.validator.getClass();
        boolean valid;
        if (p0 == null) {
            valid = false;
        } else {
            valid = InputValidators.EMAIL_PATTERN.matches(p0);
        }
        TextView messageView = this.messageView;
        if (p0 != null && p0.length() != 0) {
            if (valid) {
                messageView.setText("");
            } else {
                messageView.setText(R.string.invalid_email);
            }
        } else {
            messageView.setText(R.string.email_required);
        }
        // The button follows isValid even for empty text, while the empty-text message is still
        // shown.
        this.confirmButton.setEnabled(valid);
    }
}
