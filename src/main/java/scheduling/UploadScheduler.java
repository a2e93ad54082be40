package scheduling;

import eventstore.EventDatabase;

/** Uploads stored events; eventStore holds them, healthMetricsStore the dropped counts. */
public final class UploadScheduler {
    public final EventDatabase eventStore;
    public final EventDatabase healthMetricsStore;

    public UploadScheduler(EventDatabase eventStore, EventDatabase healthMetricsStore) {
        this.eventStore = eventStore;
        this.healthMetricsStore = healthMetricsStore;
    }
}
