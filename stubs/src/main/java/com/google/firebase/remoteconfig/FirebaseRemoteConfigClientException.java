package com.google.firebase.remoteconfig;

/** Stand-in for Remote Config's client-side error (the SDK is not served). */
public class FirebaseRemoteConfigClientException extends Exception {
    public FirebaseRemoteConfigClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
