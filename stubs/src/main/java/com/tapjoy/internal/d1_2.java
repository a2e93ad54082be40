package com.tapjoy.internal;

import com.tapjoy.TJPlacementRequestListener;

/** Stand-in for a Tapjoy helper (the SDK is not served): tells the request's listener that caching ended with code. */
public final class d1_2 {
    private d1_2() {
    }

    public static void a(TJPlacementRequestListener listener, int code) {
        if (listener != null) {
            listener.onRequestDone(code);
        }
    }
}
