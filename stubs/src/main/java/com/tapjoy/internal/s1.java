package com.tapjoy.internal;

import com.tapjoy.TJSetUserIDListener;

/** Stand-in for Tapjoy's user-id helper (the SDK is not served): it keeps the id set last. */
public final class s1 {
    private static String userId;

    private s1() {
    }

    /** Sets the user id; an empty id is refused (app.dispatch2.DispatchedTask kind 14). */
    public static void a(String id, TJSetUserIDListener listener) {
        if (id == null || id.isEmpty()) {
            if (listener != null) {
                listener.onSetUserIDFailure("Failed to set userID");
            }
            return;
        }
        synchronized (s1.class) {
            userId = id;
        }
        if (listener != null) {
            listener.onSetUserIDSuccess();
        }
    }
}
