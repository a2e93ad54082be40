package com.tapjoy;

/** Stand-in for Tapjoy's task callback (the SDK is not served). */
public interface TJTaskHandler<T> {
    void onComplete(T result);
}
