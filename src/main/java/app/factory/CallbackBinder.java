package app.factory;

import java.util.ArrayDeque;

/** A small pool of reusable objects (first), for the kind that names it. */
public final class CallbackBinder {
    public final int kind;
    public final ArrayDeque<Object> first = new ArrayDeque<>();

    public CallbackBinder(int kind) {
        this.kind = kind;
    }
}
