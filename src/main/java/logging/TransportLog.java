/*
 * Static Android log helpers that prefix each tag with "TRuntime.".
 */
package logging;

import android.util.Log;

/** The event-upload runtime's log (tag "TRuntime." + the component's tag). */
public final class TransportLog {
    private TransportLog() {
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e("TRuntime." + tag, message, error);
    }

    public static void debug(String tag, String format, Object arg) {
        // The check comes first, so String.format runs only when debug output is enabled for that
        // tag.
        if (Log.isLoggable("TRuntime." + tag, Log.DEBUG)) {
            Log.d("TRuntime." + tag, String.format(format, arg));
        }
    }
}
