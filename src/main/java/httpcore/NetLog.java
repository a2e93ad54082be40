package httpcore;

import com.android.volley.VolleyLog;

/** The network layer's log (Volley's); enabled also logs every response. */
public final class NetLog {
    public static boolean enabled = VolleyLog.DEBUG;

    private NetLog() {
    }

    public static void debug(String format, Object... args) {
        VolleyLog.d(format, args);
    }

    public static void error(String format, Object... args) {
        VolleyLog.e(format, args);
    }
}
