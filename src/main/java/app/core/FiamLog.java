/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package app.core;

import android.util.Log;

public final class FiamLog {
    private FiamLog() {
    }

    public static void info(String message) {
        Log.i("FIAM.Display", message);
    }
}
