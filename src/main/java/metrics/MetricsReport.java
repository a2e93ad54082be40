package metrics;

import java.util.Collections;
import java.util.Map;

/** Dropped-event counts by log source (reason to count), as sent with the next upload. */
public final class MetricsReport {
    public static final MetricsReport DEFAULT = new MetricsReport(Collections.emptyMap());
    public final Map<Object, Object> droppedBySource;

    public MetricsReport(Map<Object, Object> droppedBySource) {
        this.droppedBySource = droppedBySource;
    }
}
