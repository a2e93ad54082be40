package com.google.firebase.encoders;

/** Stand-in for Firebase encoders' error (the library is not served). */
public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
