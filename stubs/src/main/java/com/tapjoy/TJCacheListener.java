package com.tapjoy;

/** Stand-in for Tapjoy's caching callback (the SDK is not served). */
public interface TJCacheListener {
    void onCachingComplete(int code);
}
