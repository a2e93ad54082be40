package app.preconditions;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.data.l_2;
import com.google.crypto.tink.internal.i;
import com.squareup.picasso.d_2;

public abstract class Preconditions {
    /**
     * Throws NullPointerException with the given message if reference is null, and does nothing
     * otherwise.
     */
    public static void requireNonNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Zero is rejected too; for example, a size of 0 gives "size > 0 required but it was 0".
     */
    public static void requirePositive(int value, String varName) {
        if (value <= 0) {
            throw new IllegalArgumentException(
                    varName + " > 0 required but it was " + value);
        }
    }

    public static final i tinkLock = new i(8);

    public static final d_2 picassoTransform = new d_2(2);

    public static final c_2 glideCache = new c_2(8);

    public static final l_2 loadData = new l_2(8);

    public static final l_2 loadDataLarge = new l_2(9);
}
