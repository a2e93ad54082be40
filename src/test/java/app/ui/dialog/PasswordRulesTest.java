/*
 * Drives the update-password dialog's text watcher directly with successive new-password texts,
 * and checks the hint, the mismatch error and the submit button after each one. The watcher writes
 * into views it is handed, so the test only builds those views and a confirm field, then reads
 * them back. Each early input breaks only the next rule in the order the watcher checks them, so
 * the hint shows which rule is reported first.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import kotlin.jvm.internal.Ref;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import presentation.core.InputValidators;

/** The new-password field of the update-password dialog (my profile). */
@RunWith(RobolectricTestRunner.class)
public class PasswordRulesTest {

    @Test
    public void newPasswordShowsTheFirstBrokenRuleAndSubmitWaitsForAMatch() {
        Application app = RuntimeEnvironment.getApplication();
        TextView hint = new TextView(app);
        TextView error = new TextView(app);
        EditText confirm = new EditText(app);
        Button submit = new Button(app);
        Ref.BooleanRef oldPasswordGiven = new Ref.BooleanRef();
        oldPasswordGiven.element = true;
        ValidationTextWatcher watcher = new ValidationTextWatcher(new InputValidators(), new Ref.BooleanRef(), hint,
                confirm, new Ref.BooleanRef(), error, submit, oldPasswordGiven);
        // The confirm field holds a text that passes every rule, so only the last input below both
        // passes the rules and matches it.
        confirm.setText("Abcdef1!");

        // Only the text argument drives the checks; the last number is the count of new
        // characters, here the full length of the text.
        watcher.onTextChanged("abc", 0, 0, 3);
        assertEquals("Password must be at least 8 characters", hint.getText().toString());
        // Nine characters with lowercase, digit and symbol pass the length rule, so the missing
        // uppercase letter is the first rule broken.
        watcher.onTextChanged("abcdefg1!", 0, 0, 9);
        assertEquals("Password must contain an uppercase letter", hint.getText().toString());
        watcher.onTextChanged("ABCDEFG1!", 0, 0, 9);
        assertEquals("Password must contain a lowercase letter", hint.getText().toString());
        watcher.onTextChanged("Abcdefg!!", 0, 0, 9);
        assertEquals("Password must contain a number", hint.getText().toString());
        watcher.onTextChanged("Abcdefg11", 0, 0, 9);
        assertEquals("Password must contain a special character", hint.getText().toString());
        assertFalse(submit.isEnabled());

        // This text passes every rule, so the hint clears. It differs from the confirm text in its
        // last character, so the mismatch error shows and submit stays off.
        watcher.onTextChanged("Abcdef1?", 0, 0, 8);
        assertEquals("", hint.getText().toString());
        assertEquals("Passwords do not match", error.getText().toString());
        assertFalse(submit.isEnabled());

        // Matching the confirm text clears the error, and only now is submit enabled.
        watcher.onTextChanged("Abcdef1!", 0, 0, 8);
        assertEquals("", error.getText().toString());
        assertTrue(submit.isEnabled());
    }
}
