package com.tapjoy;

import android.app.Activity;

/**
 * Stand-in for the Tapjoy offerwall SDK (not served by a registry): no offer network is linked in,
 * so every placement answers "no content" (no fill).
 */
public final class Tapjoy {
    private static Activity activity;

    private Tapjoy() {
    }

    /** The activity that content would be shown over; kept until the next call. */
    public static synchronized void setActivity(Activity current) {
        activity = current;
    }

    public static synchronized Activity getActivity() {
        return activity;
    }

    /** A new placement with this name, reporting to listener. */
    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
