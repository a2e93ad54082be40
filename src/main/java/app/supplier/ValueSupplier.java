package app.supplier;

/**
 * Supplies a value when asked; the screens hold their view models through it (ValueSupplier<T>).
 */
public interface ValueSupplier<T> {
    T get();
}
