/*
 * Passes the text of an EditText to a one-argument callback when a dialog button is clicked. Kind
 * 0 accepts a missing EditText or missing text and passes null in that case. Other kinds require
 * the EditText and pass an empty string when its text is null.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

public final class InputConfirmListener implements DialogInterface.OnClickListener {
    // Selects which of the two input handling variants this listener uses.
    public final int kind;
    public final Function1<Object, ?> callback;
    public final EditText input;

    /** The callback receives the typed text on each click. */
    public InputConfirmListener(Function1<Object, ?> callback, EditText input, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Function1<Object, ?> callback = this.callback;
                EditText editText = this.input;
                Editable text;
                String value;
                // Both the EditText and its Editable are checked, so in this variant the callback
                // must handle a null argument.
                if (editText != null && (text = editText.getText()) != null) {
                    value = text.toString();
                } else {
                    value = null;
                }
                callback.invoke(value);
                return;
            }
            default: {
                Function1<Object, ?> callback = this.callback;
                // Unlike kind 0, this branch uses input without a check, so a null EditText throws
                // here.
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
