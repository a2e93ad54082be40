package app.ui.dialog;

import android.content.DialogInterface;

import functions.Action;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.LambdaObserver;

public final class DisposeOnDismissListener implements DialogInterface.OnDismissListener {
    public final LambdaObserver observer;

    public final Action callback;

    public DisposeOnDismissListener(LambdaObserver observer, Action callback) {
        this.observer = observer;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Dismisses the dialog and disposes the observer's subscription. Then it runs callback,
        // which must be non-null.
        if (dialog != null) {
            dialog.dismiss();
        }
        DisposableHelper.dispose(this.observer);
        this.callback.invoke();
    }
}
