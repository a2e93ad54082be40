package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.segment.analytics.kotlin.core.Analytics;
import com.segment.analytics.kotlin.core.BaseEvent;
import com.segment.analytics.kotlin.core.Settings;
import com.segment.analytics.kotlin.core.TrackEvent;
import com.segment.analytics.kotlin.core.platform.Plugin;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import presentation.App;

/** An app event goes through the Segment client that App.onCreate creates. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /** Takes each event the client sends on, as a destination would. */
    static class Capture implements Plugin {
        final BlockingQueue<BaseEvent> events = new LinkedBlockingQueue<>();
        Analytics analytics;
        @Override public Type getType() { return Type.Before; }
        @Override public Analytics getAnalytics() { return analytics; }
        @Override public void setAnalytics(Analytics a) { analytics = a; }
        @Override public void setup(Analytics a) { analytics = a; }
        @Override public void update(Settings s, UpdateType t) { }
        @Override public BaseEvent execute(BaseEvent e) { events.add(e); return e; }
    }

    @Test
    public void logEventTracksTheEventThroughSegment() throws Exception {
        // The client that App.onCreate made (its hosts point at this machine: surefire's segment.* settings)
        Capture capture = new Capture();
        App.segmentClient.add(capture);

        EventTracker.Companion.logEvent("plan_changed");

        BaseEvent event = capture.events.poll(20, TimeUnit.SECONDS);
        assertTrue(event instanceof TrackEvent);
        assertEquals("plan_changed", ((TrackEvent) event).getEvent());
    }
}
