package app.ui.dialog;

import android.content.DialogInterface;

import callbacks.DismissCallback;

public final class DismissTargetListener implements DialogInterface.OnDismissListener {
    // 0: target is a DialogHelper; otherwise a DismissCallback.
    public final int kind;
    public final Object target;

    /**
     * The target's type must match kind. A mismatch only fails with ClassCastException when the
     * dialog is dismissed, not when the listener is built.
     */
    public DismissTargetListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ((DialogHelper) this.target).reset();
                return;
            default: {
                ((DismissCallback) this.target).invoke();
                return;
            }
        }
    }
}
