package retrofit2;

import java.util.concurrent.Executor;

/**
 * Stand-in under Retrofit's package for the obfuscated name of a call whose callbacks run on executor a
 * (Retrofit's own such call is package-private). It only holds the executor and the wrapped call: the app
 * reads a and calls none of the call's methods.
 */
public class m_2<T> {
    public final Executor a;
    public final Call<T> delegate;

    public m_2(Executor a, Call<T> delegate) {
        this.a = a;
        this.delegate = delegate;
    }
}
