package com.bumptech.glide;

import android.util.Log;

/**
 * Stand-in for the app's logging facade (an outside logging library that the app's build merged
 * under this name). Each static call writes the values it is given to android.util.Log at one
 * level: w debug, x error, y info, z warn, A verbose, C assert.
 */
public class c_2 {

    private static final String TAG = "App";

    /** Log priority of this instance (the callers create it with a plain number). */
    public final int priority;

    public c_2(int priority) {
        this.priority = priority;
    }

    public static void w(Object... args) {
        log(Log.DEBUG, args);
    }

    public static void x(Object... args) {
        log(Log.ERROR, args);
    }

    public static void y(Object... args) {
        log(Log.INFO, args);
    }

    public static void z(Object... args) {
        log(Log.WARN, args);
    }

    public static void A(Object... args) {
        log(Log.VERBOSE, args);
    }

    public static void C(Object... args) {
        log(Log.ASSERT, args);
    }

    private static void log(int priority, Object[] args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(arg);
            }
        }
        Log.println(priority, TAG, sb.toString());
    }
}
