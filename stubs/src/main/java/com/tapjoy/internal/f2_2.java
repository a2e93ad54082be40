package com.tapjoy.internal;

/** Stand-in for Tapjoy's offerwall-discover watcher (the SDK is not served): it counts the requests it saw. */
public final class f2_2 {
    private int requests;

    synchronized void seen() {
        requests++;
    }
}
