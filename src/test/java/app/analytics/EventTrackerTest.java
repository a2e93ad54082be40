package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import binding.BindingAdapters;
import com.segment.analytics.kotlin.android.AndroidAnalyticsKt;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import setup.ConscryptSupport;

/** An app event goes through the Segment client that the app's start creates (as App.onCreate does). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until presentation.App compiles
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
        // No outside host: the settings and upload hosts point at a closed port on this machine.
        System.setProperty("segment.apiHost", "127.0.0.1:9/v1");
        System.setProperty("segment.cdnHost", "127.0.0.1:9/v1");
        Analytics client = AndroidAnalyticsKt.Analytics("test-key", RuntimeEnvironment.getApplication(), new ConscryptSupport(7));
        Capture capture = new Capture();
        client.add(capture);
        BindingAdapters.client = client;

        EventTracker.Companion.logEvent("plan_changed");

        BaseEvent event = capture.events.poll(20, TimeUnit.SECONDS);
        assertTrue(event instanceof TrackEvent);
        assertEquals("plan_changed", ((TrackEvent) event).getEvent());
    }
}
