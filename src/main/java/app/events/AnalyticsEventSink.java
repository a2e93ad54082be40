package app.events;

import android.os.Bundle;

/** Takes one analytics event: its parameters and its name. */
public interface AnalyticsEventSink {
    void onAnalyticsEvent(Bundle params, String name);
}
