package l4;

import android.util.Log;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The SDK's log. */
public final class u0_2 {
    private u0_2() {
    }

    public static void i0(String message) {
        Log.i("FIAM.Headless", message);
    }

    public static void h0(String message) {
        Log.d("FIAM.Headless", message);
    }
}
