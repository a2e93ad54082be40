package com.google.firebase.abt;

/** Stand-in for A/B Testing's error (the SDK is not served). */
public class AbtException extends Exception {
    public AbtException(String message) {
        super(message);
    }
}
