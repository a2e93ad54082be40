package app.storage;

/**
 * A Lock whose lock and unlock do nothing. INSTANCE and SHARED are two separate instances of it.
 */
public final class NoOpLock implements Lock {
    public static final NoOpLock INSTANCE = new NoOpLock();
    public static final NoOpLock SHARED = new NoOpLock();

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
