/*
 * Hides the soft keyboard and runs a supplied action when an edit field reports a finishing editor
 * action or an Enter key press.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class ImeDoneListener implements TextView.OnEditorActionListener {
    public final app.functions.Function0 action;

    public ImeDoneListener(app.functions.Function0 action) {
        this.action = action;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled;
        // Handled when actionId is GO, SEND or DONE, or when the event is an Enter key-down; an
        // Enter key-up, or a null event with any other action, falls through and returns false.
        if (!(actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE) &&
                !(event != null &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
            handled = false;
        } else {
            handled = true;
        }

        if (handled) {
            Object service = v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            InputMethodManager manager;
            // The instanceof test also rejects a null service, so the keyboard stays as it is
            // while the action still runs.
            if (service instanceof InputMethodManager) {
                manager = (InputMethodManager) service;
            } else {
                manager = null;
            }

            if (manager != null) {
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            action.invoke();
            return true;
        }
        return false;
    }
}
