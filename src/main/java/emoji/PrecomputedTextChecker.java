/*
 * Reports whether text is an android.text.PrecomputedText instance; the constructor only forwards
 * its type to the superclass.
 */
package emoji;

import android.text.PrecomputedText;

public final class PrecomputedTextChecker extends com.google.crypto.tink.internal.i {
    @Override
    public final boolean i(CharSequence charSequence) {
        return charSequence instanceof PrecomputedText;
    }

    public PrecomputedTextChecker(int type) {
        super(type);
    }
}
