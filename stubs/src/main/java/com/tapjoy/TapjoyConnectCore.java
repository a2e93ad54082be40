package com.tapjoy;

/** Stand-in for Tapjoy's connection core (the SDK is not served): a keeps the last connect answer. */
public class TapjoyConnectCore {
    public String lastResult;

    public void a(String result) {
        lastResult = result;
    }
}
