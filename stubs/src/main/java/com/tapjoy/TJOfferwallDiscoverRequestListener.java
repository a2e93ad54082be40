package com.tapjoy;

/** Stand-in for Tapjoy's offerwall-discover request callback (the SDK is not served). */
public interface TJOfferwallDiscoverRequestListener {
    void requestFailure(TJError error);
}
