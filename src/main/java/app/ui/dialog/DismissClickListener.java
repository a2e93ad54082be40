package app.ui.dialog;

import android.view.View;

import sheet.SheetDialog;

/**
 * Closes the sheet on any click. dialog is dereferenced without a check, so it must be non-null.
 */
public final class DismissClickListener implements View.OnClickListener {
    // Both variants dismiss the dialog.
    public final int kind;
    public final SheetDialog dialog;

    public DismissClickListener(SheetDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
