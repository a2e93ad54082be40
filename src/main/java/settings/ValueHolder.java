package settings;

/** Holds one value (a file, a context holder...). */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
