package d4;

/**
 * Stand-in for a scheduled call of Firebase's executors (package-private in the served library): b
 * completes its future (app.dispatch2.DispatchedTask kind 28).
 */
public final class f_2 {
    public final h_2<Object> b;

    public f_2(h_2<Object> completer) {
        this.b = completer;
    }
}
