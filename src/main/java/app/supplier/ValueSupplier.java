package app.supplier;

/**
 * Supplies a value when asked; the screens hold their view models as ValueSupplier<ViewModelType>.
 */
public interface ValueSupplier<T> {
    T get();
}
