package com.tapjoy;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Stand-in for Tapjoy's plugin helper (the SDK is not served). */
public final class TapjoyPluginAPI {
    private TapjoyPluginAPI() {
    }

    /** Fills metrics with the activity's display metrics (app.dispatch2.DispatchedTask kind 10). */
    public static void a(Activity activity, DisplayMetrics metrics) {
        if (activity != null && metrics != null) {
            metrics.setTo(activity.getResources().getDisplayMetrics());
        }
    }
}
