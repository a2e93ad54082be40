package holder;

/** Holds one value (a view, a core...) for the role that reads it. */
public final class ValueHolder {
    public Object content;

    public ValueHolder(Object content) {
        this.content = content;
    }
}
