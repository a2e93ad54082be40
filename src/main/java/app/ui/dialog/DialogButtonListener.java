/*
 * Handles clicks on views inside a dialog managed by a DialogHelper, using the helper's dialog,
 * its loading flag and its reset method. Kinds 0, 3 and 5 only dismiss the dialog, and kinds 1, 2
 * and 4 dismiss it and then call reset on the helper. Any other kind dismisses the dialog only
 * while the helper's loading flag is set. When the dialog field is null, dismissal is skipped but
 * reset still runs.
 */
package app.ui.dialog;

import android.view.View;

import android.app.Dialog;

public final class DialogButtonListener implements View.OnClickListener {
    // Selects which button behaviour this listener uses.
    public final int kind;
    public final DialogHelper owner;

    public DialogButtonListener(DialogHelper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // The field is read at click time, so if the helper replaces its dialog after this
                // listener is built, the current one is dismissed.
                Dialog baseDialog = this.owner.dialog;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                return;
            }
            case 1: {
                DialogHelper owner = this.owner;
                Dialog baseDialog = owner.dialog;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                owner.reset();
                return;
            }
            case 2: {
                DialogHelper owner = this.owner;
                Dialog baseDialog = owner.dialog;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                owner.reset();
                return;
            }
            case 3: {
                Dialog baseDialog = this.owner.dialog;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                return;
            }
            case 4: {
                DialogHelper owner = this.owner;
                Dialog baseDialog = owner.dialog;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                owner.reset();
                return;
            }
            case 5: {
                Dialog baseDialog = this.owner.dialog;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                return;
            }
            default: {
                DialogHelper owner = this.owner;
                // Example: with kind 6 and loading false, a click leaves the dialog open and
                // changes nothing.
                if (owner.loading) {
                    Dialog baseDialog = owner.dialog;
                    if (baseDialog != null) {
                        baseDialog.dismiss();
                    }
                }
                return;
            }
        }
    }
}
