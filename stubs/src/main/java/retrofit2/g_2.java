package retrofit2;

/** Stand-in under Retrofit's package for the obfuscated name of a call's callback: b on failure, c on response. */
public interface g_2<T> {
    void b(d_2<T> call, Throwable e);

    void c(d_2<T> call, P_2<T> response);
}
