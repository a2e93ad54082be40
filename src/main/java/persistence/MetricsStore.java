package persistence;

/** A store that keeps the dropped-event counts. */
public interface MetricsStore {
}
