/*
 * A Runnable that delivers an already loaded typeface to a FontCallback. This lets the delivery be
 * queued wherever a Runnable is accepted.
 */
package app.runnable;

import android.graphics.Typeface;
import app.typeface.FontCallback;

/** Hands callback its loaded typeface. */
public final class FontSuccessRunnable implements Runnable {
    public final int kind;
    public final FontCallback callback;
    public final Typeface typeface;

    public FontSuccessRunnable(int kind, FontCallback callback, Typeface typeface) {
        this.kind = kind;
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        // Only the success path is used here; onTypefaceRequestFailed is not called.
        callback.onTypefaceRetrieved(typeface);
    }
}
