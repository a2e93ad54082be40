package retrofit2;

/** Stand-in under Retrofit's package for the obfuscated name of a call that a callback is told about (not a Retrofit class). */
public interface d_2<T> {
}
