/*
 * Subclass of e_2 with one shared instance, DEFAULT_CACHE, built with value 1.
 */
package app.serial.dispatch;

public final class CacheStrategy extends com.bumptech.glide.e_2 {

    public static final CacheStrategy DEFAULT_CACHE = new CacheStrategy(1);

    public CacheStrategy(int value) {
        super(value);
    }

}
