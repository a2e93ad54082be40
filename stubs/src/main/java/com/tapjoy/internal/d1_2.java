package com.tapjoy.internal;

import com.tapjoy.TJError;
import com.tapjoy.TJOfferwallDiscoverRequestListener;
import com.tapjoy.TJPlacementRequestListener;

/** Stand-in for a Tapjoy helper (the SDK is not served): tells the request's listener that caching ended with code. */
public final class d1_2 {
    private d1_2() {
    }

    /** No offerwall is linked in: a discover request fails (app.dispatch2.DispatchedTask kind 13). */
    public static void a(f2_2 watcher, TJOfferwallDiscoverRequestListener listener) {
        if (watcher != null) {
            watcher.seen();
        }
        if (listener != null) {
            listener.requestFailure(new TJError(0, "No offerwall content"));
        }
    }

    public static void a(TJPlacementRequestListener listener, int code) {
        if (listener != null) {
            listener.onRequestDone(code);
        }
    }
}
