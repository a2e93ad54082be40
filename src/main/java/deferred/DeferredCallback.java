package deferred;

/** Told once a deferred value is ready. */
public interface DeferredCallback {
    void handle(ValueProvider provider);
}
