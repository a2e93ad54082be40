package com.tapjoy;

import android.content.Intent;

/**
 * Stand-in for the shared core of Tapjoy placements (the SDK is not served): no offer network is
 * linked in, so no content is shown; it keeps the placement it last reported to and the last
 * content intent it was handed.
 */
public final class TJCorePlacement {
    private TJPlacement placement;
    private Intent contentIntent;

    /** The placement's request ended (app.dispatch2.DispatchedTask kind 6). */
    public synchronized void b(TJPlacement placement) {
        this.placement = placement;
    }

    /** The intent that would open the content (kind 7); nothing is shown here. */
    public synchronized void a(Intent intent) {
        this.contentIntent = intent;
    }
}
