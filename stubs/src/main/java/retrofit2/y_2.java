package retrofit2;

/** Stand-in under Retrofit's package for the obfuscated name of a call that a call adapter adapts (not a Retrofit class). */
public interface y_2<T> extends d_2<T> {
}
