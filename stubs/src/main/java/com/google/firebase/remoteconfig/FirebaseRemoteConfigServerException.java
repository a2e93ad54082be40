package com.google.firebase.remoteconfig;

/** Stand-in for Remote Config's server error (the SDK is not served): the HTTP status and the error code. */
public class FirebaseRemoteConfigServerException extends FirebaseRemoteConfigException {
    public final int httpStatusCode;
    public final Code code;

    public FirebaseRemoteConfigServerException(int httpStatusCode, String message, Code code) {
        super(message);
        this.httpStatusCode = httpStatusCode;
        this.code = code;
    }
}
