package effects;

/** Work that can be cancelled. */
public interface CancellableEffect {
    void cancel();
}
