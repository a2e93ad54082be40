package retrofit2;

/** Stand-in under Retrofit's package for the obfuscated name of a call's response: its body (not a Retrofit class). */
public class P_2<T> {
    public final T body;

    public P_2(T body) {
        this.body = body;
    }
}
