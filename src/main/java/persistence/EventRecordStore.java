package persistence;

/** A store that keeps the events waiting to be sent. */
public interface EventRecordStore {
}
