package com.tapjoy;

/** Stand-in for Tapjoy's set-user-id callback (the SDK is not served). */
public interface TJSetUserIDListener {
    void onSetUserIDSuccess();

    void onSetUserIDFailure(String error);
}
