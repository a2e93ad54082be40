package com.google.firebase.remoteconfig;

/** Stand-in for Remote Config's error (the SDK is not served). */
public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
