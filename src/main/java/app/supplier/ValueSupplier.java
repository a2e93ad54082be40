package app.supplier;

/**
 * Supplies a value when asked, returned as an untyped Object.
 */
public interface ValueSupplier {
    Object get();
}
