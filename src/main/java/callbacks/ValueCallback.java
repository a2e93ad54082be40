package callbacks;

/** A callback handed a value. */
public interface ValueCallback {
    void invoke(Object value);
}
