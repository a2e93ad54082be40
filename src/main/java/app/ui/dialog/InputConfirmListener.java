package app.ui.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import app.serial.dispatch.SwitchCallback;
import functions.ValueCallback;

public final class InputConfirmListener implements DialogInterface.OnClickListener {
    // Selects which of the two input handling variants this listener uses.
    public final int kind;
    public final ValueCallback callback;
    public final EditText input;

    /**
     * The callback must be a SwitchCallback. Each click casts it, so a different type throws
     * ClassCastException on the click.
     */
    public InputConfirmListener(ValueCallback callback, EditText input, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface p0, int p1) {
        switch (kind) {
            // This variant tolerates a null input field and passes null when there is no text.
            case 0: {
                SwitchCallback callback = (SwitchCallback) this.callback;
                EditText editText = this.input;
                Editable text;
                String value;
                if (editText != null && (text = editText.getText()) != null) {
                    value = text.toString();
                } else {
                    value = null;
                }
                callback.invoke(value);
                return;
            }
            // This variant requires input to be non-null and passes "" rather than null.
            default: {
                SwitchCallback callback = (SwitchCallback) this.callback;
                Editable text = this.input.getText();
                String value;
                if (text == null || (value = text.toString()) == null) {
                    value = "";
                }
                callback.invoke(value);
                return;
            }
        }
    }
}
