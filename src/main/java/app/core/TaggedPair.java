package app.core;

/** A pair (first, second) whose meaning kind names; for kind 14, a failure's log prefix and its error. */
public final class TaggedPair {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaggedPair(int kind, Object first, Object second, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
