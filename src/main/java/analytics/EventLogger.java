package analytics;

import android.os.Bundle;

/** Logs an analytics event: its origin, its name and its parameters. */
public interface EventLogger {
    void logEvent(String origin, String name, Bundle params);
}
