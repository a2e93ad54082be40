package scheduling;

import persistence.MetricsStore;

/** Uploads the dropped-event counts from metricsStore. */
public final class MetricsUploader {
    public final MetricsStore metricsStore;

    public MetricsUploader(MetricsStore metricsStore) {
        this.metricsStore = metricsStore;
    }
}
