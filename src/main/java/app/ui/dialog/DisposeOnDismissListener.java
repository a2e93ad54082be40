/*
 * When the dialog is dismissed, it dismisses the dialog, disposes the RxJava LambdaObserver and
 * then runs the callback.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.LambdaObserver;

public final class DisposeOnDismissListener implements DialogInterface.OnDismissListener {
    public final LambdaObserver observer;

    public final Function0<?> callback;

    public DisposeOnDismissListener(LambdaObserver observer, Function0<?> callback) {
        this.observer = observer;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Disposal comes before the callback, so the observer is already disposed when the
        // callback runs; DisposableHelper.dispose does nothing on an observer that is already
        // disposed.
        DisposableHelper.dispose(this.observer);
        this.callback.invoke();
    }
}
