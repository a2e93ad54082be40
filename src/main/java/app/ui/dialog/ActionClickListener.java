/*
 * Runs an optional no-argument callback when a dialog button is clicked, and the kind picks the
 * behaviour. Kind 0 only invokes the callback and does nothing when it is null. Every other kind
 * dismisses the dialog when no callback was given.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    // Selects which of the two click behaviours this listener uses.
    public final int kind;
    public final Function0<?> callback;

    public ActionClickListener(Function0<?> callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Function0<?> callback = this.callback;
                if (callback != null) {
                    callback.invoke();
                }
                return;
            }
            default: {
                Function0<?> callback = this.callback;
                // Dismissal is only the fallback here; when a callback is present it runs instead
                // and the dialog stays open unless the callback closes it.
                if (callback == null) {
                    dialog.dismiss();
                } else {
                    callback.invoke();
                }
                return;
            }
        }
    }
}
