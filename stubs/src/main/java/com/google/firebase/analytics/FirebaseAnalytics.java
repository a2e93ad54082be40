package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK (not served by a registry): one instance per process; it sends
 * nothing anywhere.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
