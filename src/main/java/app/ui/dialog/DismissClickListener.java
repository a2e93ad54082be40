package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a dialog on any click: kind 0 the given (sheet) dialog, any other kind the dialog that the
 * given DialogHelper shows. The dialog is dereferenced without a check, so it must be non-null.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DismissClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((Dialog) this.target).dismiss();
                return;
            default:
                ((DialogHelper) this.target).dialog.dismiss();
                return;
        }
    }
}
