package app.analytics;

import android.os.Bundle;

/** Receives the analytics service's messages: an id and the event's extras. */
public interface AnalyticsMessageListener {
    void onEvent(int id, Bundle extras);
}
