package com.tapjoy;

/** Stand-in for Tapjoy's placement-request callback (the SDK is not served). */
public interface TJPlacementRequestListener {
    void onRequestDone(int code);
}
