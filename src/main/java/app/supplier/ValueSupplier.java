package app.supplier;

/**
 * Supplies a value of type T when asked.
 */
public interface ValueSupplier<T> {
    T get();
}
