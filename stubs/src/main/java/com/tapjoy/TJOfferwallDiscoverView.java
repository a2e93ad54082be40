package com.tapjoy;

/**
 * Stand-in for Tapjoy's offerwall-discover view (the SDK is not served): there is no offerwall, so
 * it only keeps the address it was asked to load.
 */
public final class TJOfferwallDiscoverView {
    private String url;

    /** Loads the page at url (app.dispatch2.DispatchedTask kind 9). */
    public synchronized void a(String url) {
        this.url = url;
    }
}
