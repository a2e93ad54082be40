package com.google.firebase.remoteconfig;

/** Stand-in for Remote Config's error (the SDK is not served). */
public class FirebaseRemoteConfigException extends Exception {
    /** What went wrong. */
    public enum Code {
        UNKNOWN, CONFIG_UPDATE_STREAM_ERROR, CONFIG_UPDATE_MESSAGE_INVALID, CONFIG_UPDATE_NOT_FETCHED, CONFIG_UPDATE_UNAVAILABLE
    }

    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
