package analytics;

import android.os.Bundle;

/** Receives an analytics event's parameters. */
public interface AnalyticsEventReceiver {
    void onBundle(Bundle bundle);
}
