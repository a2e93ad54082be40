package J4;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The metrics logger: the installations (c), the click listeners (f) and d(), which logs. */
public class C_2 {
    public Object c;
    public final Listeners f = new Listeners();
    /** The installation id last read for a logged action. */
    public String installationId;

    /** Logs an event of a message; flag tells whether it is an action. */
    public void d(Object message, String event, boolean flag) {
        Log.d("FIAM.Headless", event + (flag ? " (action)" : ""));
    }

    /** The registered click listeners, by listener. */
    public static class Listeners {
        public final Map<Object, Object> a = new LinkedHashMap<>();
    }
}
