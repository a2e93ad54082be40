/*
 * Collects the text of three EditTexts when a dialog button is clicked and passes the three
 * strings, in field order, to a three-argument callback. A field whose Editable is null gives an
 * empty string, so the callback never receives null. All three EditTexts and the callback are used
 * without null checks and must be set.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import kotlin.jvm.functions.Function3;

public final class TripleInputConfirmListener implements DialogInterface.OnClickListener {
    public final EditText firstInput;

    public final EditText secondInput;

    public final EditText thirdInput;

    public final Function3<Object, Object, Object, ?> callback;

    public TripleInputConfirmListener(EditText firstInput, EditText secondInput, EditText thirdInput, Function3<Object, Object, Object, ?> callback) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The fields are read at click time, not at construction, so the callback gets any edits
        // made up to the click.
        Editable firstText = this.firstInput.getText();
        String input3 = "";
        String input1;
        if (firstText == null || (input1 = firstText.toString()) == null) {
            input1 = "";
        }
        Editable secondText = this.secondInput.getText();
        String input2;
        if (secondText == null || (input2 = secondText.toString()) == null) {
            input2 = "";
        }
        // input3 keeps its initial "" unless the third field yields text.
        Editable thirdText = this.thirdInput.getText();
        if (thirdText != null) {
            String value = thirdText.toString();
            if (value != null) {
                input3 = value;
            }
        }
        this.callback.invoke(input1, input2, input3);
    }
}
