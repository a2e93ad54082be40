package deferred;

/** A value that is ready now. */
public interface ValueProvider {
    Object get();
}
