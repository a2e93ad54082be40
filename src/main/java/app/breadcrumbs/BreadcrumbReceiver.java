package app.breadcrumbs;

import android.os.Bundle;
import app.events.AnalyticsEventSink;
import java.util.ArrayList;
import java.util.List;

/** Keeps each analytics event as a breadcrumb ("name: params") for the next crash report. */
public final class BreadcrumbReceiver implements AnalyticsEventSink {
    public final List<String> breadcrumbs = new ArrayList<>();

    @Override
    public synchronized void onAnalyticsEvent(Bundle params, String name) {
        StringBuilder crumb = new StringBuilder(name).append(':');
        for (String key : params.keySet()) {
            crumb.append(' ').append(key).append('=').append(params.get(key));
        }
        breadcrumbs.add(crumb.toString());
    }
}
