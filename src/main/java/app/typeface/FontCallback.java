package app.typeface;

import android.graphics.Typeface;

/** Told when a font has loaded, or why it failed. */
public interface FontCallback {
    void onTypefaceRetrieved(Typeface typeface);

    void onTypefaceRequestFailed(int reason);
}
