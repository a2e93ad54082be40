package app.coroutines;

/**
 * Read access to a value, plus a flag telling whether that value is already initialized.
 */
public interface LazyValue {
    Object getValue();

    boolean isInitialized();
}
