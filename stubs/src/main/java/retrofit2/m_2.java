package retrofit2;

import java.util.concurrent.Executor;

/** Stand-in under Retrofit's package for the obfuscated name of a call whose callbacks run on executor a. */
public class m_2<T> implements y_2<T> {
    public final Executor a;
    public final y_2<T> delegate;

    public m_2(Executor a, y_2<T> delegate) {
        this.a = a;
        this.delegate = delegate;
    }
}
