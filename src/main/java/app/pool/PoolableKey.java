package app.pool;

/** A pool key that goes back to its pool (offer) once it is no longer needed. */
public interface PoolableKey {
    void offer();
}
