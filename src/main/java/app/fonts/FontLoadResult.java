package app.fonts;

import android.graphics.Typeface;

/** A font request's result: status 0 with the typeface, or the failure status. */
public final class FontLoadResult {
    public final int status;
    public final Typeface typeface;

    public FontLoadResult(int status, Typeface typeface) {
        this.status = status;
        this.typeface = typeface;
    }
}
