/*
 * Reports a font request's failure status to its callback when run, so the report can be handed to
 * an executor and delivered on that executor's thread.
 */
package app.fonts;

import app.typeface.FontCallback;

/** Tells callback that its font failed with status. */
public final class FontFailureRunnable implements Runnable {
    public final int status;
    public final int kind;
    public final FontCallback callback;

    public FontFailureRunnable(int status, int kind, FontCallback callback) {
        this.status = status;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(status);
    }
}
