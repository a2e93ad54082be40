/*
 * Reacts to a dialog being dismissed: kind 0 resets a DialogHelper, and any other kind runs a
 * no-argument callback. The target is cast on each dismissal, so a target of the wrong type for
 * its kind throws ClassCastException at that point.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DismissTargetListener implements DialogInterface.OnDismissListener {
    // 0: target is a DialogHelper; otherwise a Function0.
    public final int kind;
    public final Object target;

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
                ((Function0<?>) this.target).invoke();
                return;
            }
        }
    }
}
