package app.network;

import android.os.Bundle;
import app.config.ConfigNode;
import app.events.AnalyticsEventSink;
import java.util.ArrayList;

/**
 * A config list node (the items of a list value, opened and closed around reads); as an analytics
 * sink it keeps the names of the events that came from the crash reporter itself.
 */
public class ConfigNodeList extends ConfigKeyListImpl implements ConfigNode, AnalyticsEventSink {
    public final ArrayList<String> events = new ArrayList<>();
    public boolean open;

    public ArrayList getItems() {
        return children;
    }

    public void Open() {
        open = true;
    }

    public void Close() {
        open = false;
    }

    @Override
    public synchronized void onAnalyticsEvent(Bundle params, String name) {
        events.add(name);
    }
}
